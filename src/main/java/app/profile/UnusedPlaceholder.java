package app.profile;

/**
 * Has no fields or methods.
 */
public class UnusedPlaceholder {
}
