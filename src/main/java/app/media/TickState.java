/*
 * Groups fromUser, count, label, position and startValue with the TickSeekBar passed to the
 * constructor, which sets only that bar.
 */
package app.media;

import com.dorredor.musicplayer.Utilities.TickSeekBar;

public class TickState {
    public boolean fromUser;
    public int count;
    public String label;
    public int position;
    public TickSeekBar seekBar;
    public float startValue;

    public TickState(TickSeekBar tickSeekBar) {
        this.seekBar = tickSeekBar;
    }
}
