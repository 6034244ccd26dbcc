package app.network;

/**
 * Marker interface with no methods. Implementing it adds no behaviour.
 */
public interface RequestTagMarker {
}
