/*
 * Empty marker interface that declares no methods to implement.
 */
package app.listeners;

public interface ListenerTag {

}
