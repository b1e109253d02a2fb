/*
 * Serializable mutable record of an id, a position and a name.
 */
package app.model;

import java.io.Serializable;

public class PlaylistEntry implements Serializable {
    public int id;
    public int position;
    public String name;
}
