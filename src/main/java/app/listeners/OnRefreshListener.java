/*
 * Single-method callback that signals a refresh.
 */
package app.listeners;

public interface OnRefreshListener {
    public void onRefresh();
}
