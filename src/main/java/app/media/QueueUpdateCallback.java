package app.media;

/**
 * The open queue page, as HomeScreen holds it.
 */
public interface QueueUpdateCallback {
    void onQueueReordered();

    void onPlaybackDelayedRefresh();
}
