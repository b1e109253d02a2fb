package app.callback;

import b.e.b.a.a.f;

/**
 * Callback invoked with a single item of type f for an action.
 */
public interface ItemActionListener {
    void onItemAction(f item);
}
