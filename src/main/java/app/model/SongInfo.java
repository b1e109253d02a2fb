package app.model;

/**
 * Details of a song
 */
public class SongInfo {
    /**
     * The no-argument constructor leaves every field at its default: 0, false or null.
     */
    public int trackNumber;
    public int year;
    public int albumId;
    public String folder;
    public boolean hidden;
    public int id;
    public String path;
    public String title;
    public String album;
    public String artist;//歌手
    public String mimeType;
    public String albumArt;
    public String genre;//流派
    public float volume = 0;

    /**
     * id is not set here, and volume keeps its initial 0.
     */
    public SongInfo(int albumId, int year, String folder, String album, String albumArt, String artist, String genre,
                    String mimeType, String path, String title, int trackNumber, boolean hidden) {
        this.albumId = albumId;
        this.album = album;
        this.title = title;
        this.artist = artist;
        this.genre = genre;
        this.folder = folder;
        this.mimeType = mimeType;
        this.trackNumber = trackNumber;
        this.albumArt = albumArt;
        this.year = year;
        this.hidden = hidden;
    }

    public SongInfo() {
    }

    public String getAlbum() {
        return album;
    }
}
