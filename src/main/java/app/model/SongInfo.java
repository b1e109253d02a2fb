package app.model;

/**
 * Details of a song: id is the track's _id, albumId its album's id, filePath the audio file,
 * artPath the stored artwork and lastPosition the last playback position.
 */
public class SongInfo {
    /**
     * The no-argument constructor leaves every field at its default: 0, false or null.
     */
    public int albumId;
    public int year;
    public int id;
    public String folder;
    public boolean favourite;
    public String artist;//歌手
    public String title;
    public String album;
    public String filePath;
    public String duration;
    public String dateModified;
    public String artPath;
    public String genre;//流派
    public float lastPosition = 0;

    /**
     * Arguments in the order of a tbl_songs row: _id, album_id, artist, title, _data, duration,
     * album, artwork, folder, date_modified, year and favourite flag; lastPosition keeps its initial 0.
     */
    public SongInfo(int id, int albumId, String artist, String title, String filePath, String duration,
                    String album, String artPath, String folder, String dateModified, int year, boolean favourite) {
        this.id = id;
        this.albumId = albumId;
        this.artist = artist;
        this.title = title;
        this.filePath = filePath;
        this.duration = duration;
        this.album = album;
        this.artPath = artPath;
        this.folder = folder;
        this.dateModified = dateModified;
        this.year = year;
        this.favourite = favourite;
    }

    public SongInfo() {
    }

    /** album, title, artist and genre, in the order setTags takes them back. */
    public String[] tags() {
        return new String[]{album, title, artist, genre};
    }

    public void setTags(String[] tags) {
        album = tags[0];
        title = tags[1];
        artist = tags[2];
        genre = tags[3];
    }

    public String getTitle() {
        return title;
    }
}
