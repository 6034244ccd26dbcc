/*
 * Both setters accept a value and discard it, so no state is kept.
 */
package app.listeners;

import java.util.List;

public class ValueHolder {

    public void setItems(List items) {
    }

    public void setTimestamp(long timestamp) {
    }
}
