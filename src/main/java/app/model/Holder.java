package app.model;

/**
 * Generic holder of a value with an index.
 */
public class Holder<T> {
    public T value;
    /**
     * index starts at 0, which Equalizer treats as having no effect handle yet.
     */
    public int index;
    public Holder(T value) {
        this.value = value;
    }

    public Holder() {
    }
}
