package app.model;

/**
 * Mutable playlist record: id, title (its name), artPath (its artwork file) and songCount; only id
 * has a getter, and the other fields are read directly.
 */
public class TrackMeta {
    public int id;
    public String artPath;
    public String title; //标题
    public int songCount;
    public int getId() {
        return id;
    }

    public void setArtPath(String artPath) {
        this.artPath = artPath;
    }

    public void setId(int id) {
        this.id = id;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setSongCount(int songCount) {
        this.songCount = songCount;
    }
}
