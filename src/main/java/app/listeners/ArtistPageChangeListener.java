/*
 * Gives ViewPager.i an implementation whose three callbacks, a, b and c, all have empty bodies, so
 * registering it makes no page event change anything on the artist screen.
 */
package app.listeners;

import androidx.viewpager.widget.ViewPager;

import com.dorredor.musicplayer.Activities.ArtistSongListScreen;

public class ArtistPageChangeListener implements ViewPager.i {
    public final ArtistSongListScreen screen;

    public ArtistPageChangeListener(ArtistSongListScreen screen) {
        this.screen = screen;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void b(int position) {
    }

    @Override
    public void c( int state) {
    }

}
