/*
 * Paired callbacks for becoming shown and becoming hidden.
 */
package app.listeners;

public interface VisibilityListener {
    public void onShown();

    public void onHidden();
}
