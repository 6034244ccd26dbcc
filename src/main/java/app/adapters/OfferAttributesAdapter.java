/*
 * Renders a mixed list of offer attributes: additional-detail rows with an optional icon and a
 * title, and voucher rows laid out as tiles. getItemViewType picks the row kind from the runtime
 * class of each element in items. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder resets and then fills the shared AttributeViewHolder. Callers populate items
 * and offer directly. The screen width, tile widths, date parser and month names are read once in
 * the constructor.
 */
package app.adapters;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.session.UserSession;
import app.text.helpers.StringHelper;

import com.zalmefen.models.EnumOffersAttributesConstants;
import com.zalmefen.models.ModelMerchantOffer;
import com.zalmefen.models.ModelOfferAdditionalDetailItem;
import com.zalmefen.models.ModelOfferVoucherDetailItem;
import com.zalmefen.skywards.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class OfferAttributesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public ModelMerchantOffer offer;
    public ArrayList<Object> items;

    /**
     * Display width in pixels, or 0 when it could not be read. A value of 0 turns off the even
     * spreading of voucher tiles.
     */
    public int screenWidth;
    /**
     * Default width given to every voucher tile before any spreading.
     */
    public int attributeWidth;
    /**
     * Acts as a lower bound: a spread width replaces the default only when it is larger than this
     * value.
     */
    public int maxAttributeWidth;

    /**
     * One Calendar reused for every bind instead of one per row.
     */
    public Calendar past_date;
    /**
     * Parses timestamps ending in a time-zone designator. SimpleDateFormat keeps internal state,
     * and this single instance serves every bind.
     */
    public SimpleDateFormat dateFormat;
    /**
     * Indexed by the zero-based Calendar.MONTH, so the array needs at least twelve entries in
     * calendar order.
     */
    public String[] monthsName;

    public OfferAttributesAdapter(Activity activity) {
        this.activity = activity;
        this.items = new ArrayList<>();

        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
        } catch (Exception ignored) {
            // Any failure reading the display leaves the width at 0, which disables spreading.
            screenWidth = 0;
        }

        this.attributeWidth = this.activity.getResources().getDimensionPixelOffset(R.dimen.d_100);
        this.maxAttributeWidth = this.activity.getResources().getDimensionPixelOffset(R.dimen.d_70);

        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.ENGLISH);
        past_date = Calendar.getInstance(Locale.ENGLISH);

        monthsName = activity.getResources().getStringArray(R.array.months_name_array);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == EnumOffersAttributesConstants.ADDITIONAL_DETAILS.toInteger()) {

            AttributeViewHolder viewHolder = (AttributeViewHolder) holder;

            // Reset the recycled view first; otherwise a holder reused from an earlier row would
            // keep its old icon, text and color.
            viewHolder.icon.setImageDrawable(null);
            viewHolder.icon.setVisibility(View.GONE);
            viewHolder.title.setText(null);
            viewHolder.title.setTextColor(ContextCompat.getColor(activity, R.color.color_default_dark_gray));

            ModelOfferAdditionalDetailItem additionalDetailItem = (ModelOfferAdditionalDetailItem) items.get(position);
            if (additionalDetailItem != null) {
                if (additionalDetailItem.getImage() != null && additionalDetailItem.getImage().length() > 0) {
                    viewHolder.icon.setVisibility(View.VISIBLE);
                    UserSession.loadImageArgb(activity, additionalDetailItem.getImage(), viewHolder.icon);
                }
                if (additionalDetailItem.getTitle() != null) {
                    String name = additionalDetailItem.getTitle().trim();
                    // "APP_DATE" is replaced by the offer's validity date
                    if (name.contains("APP_DATE")) {
                        if (offer != null && offer.getValidityDate() != null) {
                            try {
                                Date checkDate = dateFormat.parse(offer.getValidityDate());
                                past_date.setTime(checkDate);
                                // The placeholder is removed wherever it appears and the date is
                                // always appended at the end. For example, "Ends APP_DATE" becomes
                                // "Ends " plus the day, month name and year. If parsing fails, the
                                // title keeps the raw placeholder.
                                name = formatDate(past_date, name.replace("APP_DATE", ""));

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    viewHolder.title.setText(name);

                }
                // A result of 0 is treated as no color, so the gray default set above stays.
                int color = UserSession.parseColorSafe(additionalDetailItem.getColor());
                if (color != 0) {
                    viewHolder.title.setTextColor(color);
                }


            }
        } else if (getItemViewType(position) == EnumOffersAttributesConstants.VOUCHERS_DETAILS.toInteger()) {

            AttributeViewHolder viewHolder = (AttributeViewHolder) holder;

            // Width is reset to the default on every bind because the spreading below may have
            // widened this recycled view earlier.
            viewHolder.root.getLayoutParams().width = attributeWidth;
            viewHolder.title.setText(null);
            viewHolder.icon.setImageDrawable(null);
            viewHolder.title.setTextColor(ContextCompat.getColor(activity, R.color.color_default_dark_gray));

            ModelOfferVoucherDetailItem voucherDetailItem = (ModelOfferVoucherDetailItem) items.get(position);
            if (voucherDetailItem != null) {
                // Voucher icons are loaded unconditionally, unlike additional-detail icons, which
                // are shown only when an image string is present.
                UserSession.loadImageArgb(activity, voucherDetailItem.getImage(), viewHolder.icon);

                if (voucherDetailItem.getTitle() != null) {
                    viewHolder.title.setText(voucherDetailItem.getTitle().trim());
                }

                int color = UserSession.parseColorSafe(voucherDetailItem.getColor());
                if (color != 0) {
                    viewHolder.title.setTextColor(color);
                }

                // with up to three vouchers, spread them over the screen width
                if (items.size() > 0 && items.size() <= 3 && screenWidth != 0 ) {
                    int width = screenWidth / items.size();
                    if (width > maxAttributeWidth){
                        viewHolder.root.getLayoutParams().width = width;
                    }
                }
            }
        }
    }


    /**
     * Joins message, day, month name and year with single spaces, with no zero-padding. For
     * example, "Ends" with day 7 and MONTH 0 gives "Ends 7 " plus monthsName[0], a space and the
     * year. An input message ending in a space yields a double space.
     */
    public final String formatDate(Calendar cal, String message){
        int day = cal.get(Calendar.DAY_OF_MONTH);
        return String.format(Locale.getDefault(),"%s %s %s %s", message, day, monthsName[cal.get(Calendar.MONTH)], cal.get(Calendar.YEAR));
    }



    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end, or elements of any other class, give 0, which onCreateViewHolder
        // maps to the fallback holder.
        if (items != null && items.size() > position) {
            if (items.get(position) instanceof ModelOfferAdditionalDetailItem) {
                return EnumOffersAttributesConstants.ADDITIONAL_DETAILS.toInteger();
            } else if (items.get(position) instanceof ModelOfferVoucherDetailItem) {
                return EnumOffersAttributesConstants.VOUCHERS_DETAILS.toInteger();
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EnumOffersAttributesConstants.ADDITIONAL_DETAILS.toInteger()) {
            View view = StringHelper.inflateLayout(parent, R.layout.item_offer_additinal_attribute, parent, false);
            return new AttributeViewHolder(view);
        } else if (viewType == EnumOffersAttributesConstants.VOUCHERS_DETAILS.toInteger()) {
            View view = StringHelper.inflateLayout(parent, R.layout.item_offer_voucher_attribute, parent, false);
            return new AttributeViewHolder(view);
        } else {
            // Fallback for unrecognized types: the holder wraps the parent itself, and
            // onBindViewHolder leaves it untouched.
            return new RecyclerView.ViewHolder(parent) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        }
    }


    /**
     * One holder serves both row kinds, so both layouts must contain the iv_offer_attribute and
     * tv_offer_attribute_name views.
     */
    public class AttributeViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public ImageView icon;
        public TextView title;

        public AttributeViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.icon = itemView.findViewById(R.id.iv_offer_attribute);
            this.title = itemView.findViewById(R.id.tv_offer_attribute_name);
        }
    }


}
