package app.model;

/** A genre row of the theme preview. */
public class GenreInfo {
    public int id;
    public String name;
    public int songCount;
}
