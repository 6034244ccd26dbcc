// Stand-in for Appboy's (Braze's) event subscriber (not served).
package com.appboy.events;

public interface IEventSubscriber<T> {
    void trigger(T event);
}
