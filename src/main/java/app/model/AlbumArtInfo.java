/*
 * Plain mutable record of an artwork string, a name, a path and a count.
 */
package app.model;

public class AlbumArtInfo {
    public String artwork;
    public String name;
    public String path;
    public int count;
}
