/*
 * Empty marker interface that declares no methods.
 */
package app.listeners;

public interface SelectionMarkerListener {

}
