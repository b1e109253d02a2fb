/*
 * Plain mutable pair of a lyric text and its timeMs timestamp.
 */
package app.lyric;

public class LyricLine {
    public long timeMs;
    public String text;
}
