package app.callback;

import app.model.SongInfo;

/**
 * Player events. Each implementer overrides the names it uses; MediaController calls every name of
 * an event, so the others stay no-ops.
 */
public interface SongListener {
    // A new song was loaded.
    default void onSongChanged(SongInfo song) {}
    default void onSongUpdated(SongInfo song) {}
    default void onSongDeleted(SongInfo song) {}

    // Playback started or resumed.
    default void onPlaybackStarted() {}

    // Playback paused or stopped.
    default void onPlaybackPaused() {}
    default void onPlaybackStopped() {}

    // Either of the two above; list screens redraw their rows.
    default void onPlaybackStateChanged() {}
    default void onPlaybackChanged() {}
    default void onPlayerStateChanged() {}
    default void onQueueChanged() {}
    default void onSongsUpdated() {}
    default void onDataChanged() {}
    default void onPlaylistChanged() {}
    default void onReload() {}
    default void onRefresh() {}
    default void onListChanged() {}
}
