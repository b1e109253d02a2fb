/*
 * Animates a TickSeekBar's progress between a fixed start offset and the tick at tickIndex. Each
 * update saves the previous progress and sets progress to offset plus or minus the animated value.
 * It then refreshes the thumb, notifies the progress change with false and redraws.
 */
package app.media;

import android.animation.ValueAnimator;

import com.dorredor.musicplayer.Utilities.TickSeekBar;

public class TickAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final float offset;
    public final TickSeekBar seekBar;
    public final int tickIndex;

    public TickAnimatorListener(TickSeekBar tickSeekBar, float f, int i) {
        this.seekBar = tickSeekBar;
        this.offset = f;
        this.tickIndex = i;
    }

    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        TickSeekBar tickSeekBar = this.seekBar;
        tickSeekBar.lastProgress = tickSeekBar.progress;
        float f = this.offset;
        f -= tickSeekBar.progressArray[this.tickIndex];
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // A start above the target tick subtracts the animated value; otherwise it is added. For
        // example, offset 50, tick 40 and value 4 give progress 46.
        if (f > 0.0f) {
            tickSeekBar.progress = this.offset - floatValue;
        } else {
            tickSeekBar.progress = this.offset + floatValue;
        }
        tickSeekBar.refreshThumbPosition(this.seekBar.progress);
        TickSeekBar.notifyProgressChange(this.seekBar, false);
        this.seekBar.invalidate();
    }
}
