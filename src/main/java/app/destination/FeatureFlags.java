/*
 * Defines a disabled flag and a default flag that aliases it.
 */
package app.destination;

public class FeatureFlags {

    public static final Boolean DISABLED_FLAG = false;

    public static final Boolean DEFAULT_FLAG = DISABLED_FLAG;
}
