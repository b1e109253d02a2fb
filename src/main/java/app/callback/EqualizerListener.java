package app.callback;

/**
 * Told when a dragged row moves from one position to another.
 */
public interface EqualizerListener {
    void onItemMove(int from, int to);

    default void onItemClear() {}
}
