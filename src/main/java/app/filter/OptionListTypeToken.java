/*
 * Gson type token that captures the generic type list of ModelFilterItem.Option.
 */
package app.filter;

import com.google.gson.reflect.TypeToken;
import com.zalmefen.models.ModelFilterItem;

import java.util.List;

public final class OptionListTypeToken extends TypeToken<List<ModelFilterItem.Option>> {
}
