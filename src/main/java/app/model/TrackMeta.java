package app.model;

/**
 * Mutable track metadata; only trackId has a getter, and the other fields are read directly.
 */
public class TrackMeta {
    public int trackId;
    public String artist; //歌手
    public String title; //标题
    public int duration;
    public int getTrackId() {
        return trackId;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
