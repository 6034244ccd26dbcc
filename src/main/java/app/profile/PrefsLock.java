package app.profile;

/**
 * Has no fields or methods: its class object is the lock that serialises preference writes.
 */
public class PrefsLock {
}
