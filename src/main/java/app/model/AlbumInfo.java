package app.model;

/** An album row of the theme preview. */
public class AlbumInfo {
    public int id;
    public String name;
    public int songCount;
}
