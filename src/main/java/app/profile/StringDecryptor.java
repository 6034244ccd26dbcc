package app.profile;

/**
 * Part of the scheme that hides the app's keys and URLs in the native library. Here the native
 * library is a stand-in that returns plain local values, so this decodes nothing: it hands back
 * what it is given.
 */
public class StringDecryptor {
    public static String decrypt(String value) {
        return value;
    }
}
