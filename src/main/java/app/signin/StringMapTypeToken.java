/*
 * A Gson TypeToken subclass that captures HashMap<String, String> as its type; the constructor
 * ignores its activity argument.
 */
package app.signin;

import com.google.gson.reflect.TypeToken;
import com.zalmefen.skywards.MainContainerActivity;

import java.util.HashMap;

/**
 * String to String map.
 */
public class StringMapTypeToken extends TypeToken<HashMap<String, String>> {
    public StringMapTypeToken(final MainContainerActivity activity) {
    }
}
