/*
 * Single-method callback that receives a TickState through onTick.
 */
package app.callback;

import app.media.TickState;

public interface PlaylistListener {
    void onTick(TickState state);
}
