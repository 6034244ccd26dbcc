/*
 * Base for Runnables that carry one untyped value, set at construction, for run to use.
 */
package app.profile;

public abstract class ValueRunnable implements Runnable {
    public Object value;

    public ValueRunnable(Object pValue) {
        this.value = pValue;
    }
}
