package app.media;

import a.u.u;

import app.callback.ItemActionListener;

import b.e.b.a.a.b_2;

public final class PlaybackStartListener extends b_2 {

    @Override
    public void c(int i) {
        u.e_2 = false;
    }

    @Override
    public void f() {
        // u.e_2 is set before onAdLoaded runs, so it is already true there.
        u.e_2 = true;
        ItemActionListener itemActionListener = u.d;
        if (itemActionListener != null) {
            itemActionListener.onAdLoaded(u.b_4);
        }
    }
}
