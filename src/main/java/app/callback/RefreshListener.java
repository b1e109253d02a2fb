/*
 * Single-method callback asking the implementer to refresh its content.
 */
package app.callback;

public interface RefreshListener {
    void refresh();
}
