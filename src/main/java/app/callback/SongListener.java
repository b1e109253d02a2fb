package app.callback;

import app.model.SongInfo;

/**
 * Three song notifications; only a change carries the new SongInfo.
 */
public interface SongListener {
    void onSongChanged(SongInfo song);
    void onSongPrepared();
    void onSongStopped();
}
