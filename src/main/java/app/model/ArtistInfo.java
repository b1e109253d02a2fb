package app.model;

/** An artist row of the theme preview. */
public class ArtistInfo {
    public int id;
    public String name;
    public int albumCount;
    public int trackCount;
}
