/*
 * Holds two compile-time boolean switches: one on, one off.
 */
package app.config;

/**
 * Build flags
 */
public class BuildFlags {

    public static final Boolean BRAZE_ENABLED = true;
    public static final Boolean FLAG_OFF = false;
}
