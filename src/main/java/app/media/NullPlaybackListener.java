/*
 * Overrides b_2's c(int) and f() with empty bodies, ignoring both calls.
 */
package app.media;

import b.e.b.a.a.b_2;

public final class NullPlaybackListener extends b_2 {

    @Override
    public void c(int i) {

    }

    @Override
    public void f() {

    }
}
