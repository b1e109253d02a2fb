/*
 * Callback whose two change events both fall through to run by default.
 */
package app.callback;

public interface PlaybackListener {
    void run();

    default void onDataChanged() { run(); }

    default void onListChanged() { run(); }
}
