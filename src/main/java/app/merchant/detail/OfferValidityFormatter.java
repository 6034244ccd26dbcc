/*
 * Builds the validity text shown for a merchant offer at a given outlet. getOfferValidityLabel
 * first checks the outlet list of offers whose redeemability is 2. It then returns the offer's
 * sub-detail label unchanged, or, when the label holds the APP_DATE token, removes the token and
 * passes it to formatValidity with the parsed validity date. The shared dateFormat and calendar
 * are changed on every call, so calls must not overlap.
 */
package app.merchant.detail;

import android.content.Context;

import com.zalmefen.models.ModelMerchantOffer;
import com.zalmefen.skywards.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class OfferValidityFormatter {

    /**
     * The pattern expects date, a literal T, time and a zone suffix with no separator; any other
     * shape makes parse throw.
     */
    public SimpleDateFormat dateFormat;
    public Context context;
    public Calendar calendar;
    /**
     * Indexed by Calendar.MONTH, which is 0 for the first month, so the array needs at least
     * twelve entries.
     */
    public final String[] monthNames;

    public OfferValidityFormatter(Context context) {
        this.context = context;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz",Locale.ENGLISH);
        this.calendar = Calendar.getInstance(Locale.ENGLISH);
        this.monthNames = context.getResources().getStringArray(R.array.months_name_array);
    }

    public String getOfferValidityLabel(ModelMerchantOffer offer, long outletId) {

        if (offer != null) {
            if (offer.getRedeemability() == 2) {
                if (offer.getValidOutletIds() != null) {
                    // Outlet ids are held as strings, so the numeric id is turned into text before
                    // the lookup; a null list skips this check.
                    if (!offer.getValidOutletIds().contains(outletId + "")) {
                        return context.getResources().getString(R.string.not_valid_at_this_location);
                    }
                }
            }

            String subDetailLabel = offer.getSubDetailLabel();
            if (subDetailLabel != null) {
                if (subDetailLabel.contains("APP_DATE")) {
                    String label = "";
                    // A missing date gives an empty label rather than the raw template.
                    if (offer.getValidityDate() == null) {
                        return label;
                    }
                    try {
                        Date date = dateFormat.parse(offer.getValidityDate());
                        calendar.setTime(date);
                         // For "Valid till APP_DATE" with day 5 and month index 2, the result is
                         // "Valid till  5", the third month name and the year; the double space
                         // comes from the trailing space left by the replace.
                         label = formatValidity(calendar, subDetailLabel.replace("APP_DATE", ""));
                    } catch (ParseException e) {
                        // An unparseable date hides the label entirely.
                        label = "";
                        e.printStackTrace();
                    }
                    return label;
                } else {
                    return subDetailLabel;
                }
            }
        }
        return "";
    }

    public final String formatValidity(Calendar calendar, String string) {

        // Prefix, day of month, month name and year are joined by single spaces; day and year are
        // printed in the default locale.
        return String.format(Locale.getDefault(),"%s %s %s %s", string, calendar.get(Calendar.DAY_OF_MONTH),
                monthNames[calendar.get(Calendar.MONTH)],
                calendar.get(Calendar.YEAR));
    }
}
