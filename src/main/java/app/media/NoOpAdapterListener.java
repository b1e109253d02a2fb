/*
 * Overrides a_2's a() with an empty body, so it does nothing.
 */
package app.media;

import b.e.b.a.a.k.a_2;

public final class NoOpAdapterListener extends a_2 {
    @Override
    public void a() {

    }
}
