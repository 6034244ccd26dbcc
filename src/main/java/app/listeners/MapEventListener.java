/*
 * Callbacks for position and offset changes, show and dismiss, and title and subtitle text
 * changes.
 */
package app.listeners;

public interface MapEventListener {
    public void onPositionChanged(float x, float y);

    public void onOffsetChanged(float dx, float dy);

    public void onShow();

    public void onDismiss();

    public void onTitleChanged(String title);

    public void onSubtitleChanged(String title);
}
