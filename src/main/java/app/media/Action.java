/*
 * Declares a single callback, perform, that takes no arguments and returns nothing.
 */
package app.media;

public interface Action {
    public void perform();
}
