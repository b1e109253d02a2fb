/*
 * Serializable mutable record of an id, track and album counts, and a title.
 */
package app.model;

import java.io.Serializable;

public class SongEntry implements Serializable {
    public int id;
    public int trackCount;
    public int albumCount;
    public String title;
}
