package app.callback;

import b.e.b.a.a.f;

/**
 * Told when a banner ad (f) has loaded.
 */
public interface ItemActionListener {
    void onAdLoaded(f item);
}
