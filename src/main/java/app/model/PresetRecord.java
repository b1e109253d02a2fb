/*
 * Serializable mutable record of a value, a name and an id.
 */
package app.model;

import java.io.Serializable;

public class PresetRecord implements Serializable {
    public int value;
    public String name;
    public int id;
}
