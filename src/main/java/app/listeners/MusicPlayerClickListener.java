/*
 * Ties a fixed set of player views to a click. Each tap passes the stored cover, controls layout,
 * play button, repeat button and title view, plus the tapped view, to the screen's
 * toggleLyricsView.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorredor.musicplayer.Activities.MusicPlayerScreen;

public final class MusicPlayerClickListener implements View.OnClickListener  {
    public final MusicPlayerScreen screen;
    public final ImageView cover;
    public final RelativeLayout controlsLayout;
    public final ImageView playButton;
    public final ImageView repeatButton;
    public final TextView titleView;

    public MusicPlayerClickListener(MusicPlayerScreen screen, ImageView cover, RelativeLayout controlsLayout, ImageView playButton, ImageView repeatButton, TextView titleView) {
        this.screen = screen;
        this.cover = cover;
        this.controlsLayout = controlsLayout;
        this.playButton = playButton;
        this.repeatButton = repeatButton;
        this.titleView = titleView;
    }

    @Override
    public final void onClick(View view) {
        // The five views were captured at construction, so every tap passes the same instances.
        // The tapped view goes last, and the argument order must match toggleLyricsView's
        // parameter list.
        this.screen.toggleLyricsView(this.cover, this.controlsLayout, this.playButton, this.repeatButton, this.titleView, view);
    }
}
