package app.config;

/**
 * Told when the base URLs may have been changed in the debug URL program.
 */
public interface DestinationSelectionCallback {
    void onUrlChanged();
}
