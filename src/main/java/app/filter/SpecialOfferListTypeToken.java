/*
 * Gson type token that captures the generic type list of ModelFilterResponse.SpecialOfferSection.
 */
package app.filter;

import com.google.gson.reflect.TypeToken;
import com.zalmefen.models.ModelFilterResponse;

import java.util.List;

public final class SpecialOfferListTypeToken extends TypeToken<List<ModelFilterResponse.SpecialOfferSection>> {
}
