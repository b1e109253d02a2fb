package app.model;

/**
 * Details of a song. The field names follow the callers' display convention: albumId is the
 * track's _id, album its title, path its artist, albumName its album, trackNumber the album id,
 * filePath the audio file, artPath the stored artwork and volume the last playback position.
 */
public class SongInfo {
    /**
     * The no-argument constructor leaves every field at its default: 0, false or null.
     */
    public int trackNumber;
    public int year;
    public int albumId;
    public String folder;
    public boolean favourite;
    public String path;//歌手
    public String album;
    public String albumName;
    public String filePath;
    public String duration;
    public String dateModified;
    public String artPath;
    public String genre;//流派
    public float volume = 0;

    /**
     * Arguments in the order of a tbl_songs row: _id, album_id, artist, title, _data, duration,
     * album, artwork, folder, date_modified, year and favourite flag; volume keeps its initial 0.
     */
    public SongInfo(int albumId, int trackNumber, String path, String album, String filePath, String duration,
                    String albumName, String artPath, String folder, String dateModified, int year, boolean favourite) {
        this.albumId = albumId;
        this.trackNumber = trackNumber;
        this.path = path;
        this.album = album;
        this.filePath = filePath;
        this.duration = duration;
        this.albumName = albumName;
        this.artPath = artPath;
        this.folder = folder;
        this.dateModified = dateModified;
        this.year = year;
        this.favourite = favourite;
    }

    public SongInfo() {
    }

    public String getAlbum() {
        return album;
    }
}
