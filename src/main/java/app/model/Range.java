package app.model;

/**
 * Plain start and end pair; nothing here enforces start <= end.
 */
public class Range {
    public int start;
    public int end;

    public Range(int i, int start, int i2, int end) {
        this.start = start;
        this.end = end;
    }
}
