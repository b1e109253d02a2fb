/*
 * Toggles the static flag u.e_2: c(int) clears it. f() sets it, then passes u.c to onAdLoaded on
 * u.d when u.d is not null.
 */
package app.media;

import a.u.u;

import app.callback.ItemActionListener;

import b.e.b.a.a.b_2;

public final class PlaybackNextListener extends b_2 {

    @Override
    public void c(int i) {
        u.e_2 = false;
    }

    @Override
    public void f() {
        u.e_2 = true;
        ItemActionListener itemActionListener = u.d;
        if (itemActionListener != null) {
            // Same as PlaybackStartListener except onAdLoaded receives u.c, not u.b_4.
            itemActionListener.onAdLoaded(u.c);
        }

    }
}
