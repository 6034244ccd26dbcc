/*
 * Builds the profile screen as a RecyclerView of mixed rows: a user header, offer section titles,
 * current and expired offers, and static info rows such as notifications. getItemViewType maps
 * each element of items to a type code from 0 to 4, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder casts the element back and fills its holder. The header row takes
 * its name, email and image from stored preferences rather than from its model. A tap on its edit
 * button goes to listener, which must be set before that tap.
 */
package app.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.customviews.RoundedImageView;
import com.zalmefen.models.ModelCurrentProfileOffers;
import com.zalmefen.models.ModelExpiredProfileOffers;
import com.zalmefen.models.ModelPorfileInfo;
import com.zalmefen.models.ModelProfileOfferTitle;
import com.zalmefen.models.ModelUserProfileInfo;
import com.zalmefen.skywards.R;

import app.session.UserSession;
import app.text.helpers.StringHelper;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mixed row models; the class of each element picks its row type.
     */
    public List<Object> items = new ArrayList<>();
    /**
     * Receives edit taps from the header row; set it before the header can be tapped.
     */
    public ProfileEditListener listener;
    public Activity activity;

    public ProfileAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<Object> items) {
        // A null list is ignored and the previous items stay; a non-null list is kept by
        // reference, not copied, and no notify call is made.
        if (items != null) {
            this.items = items;
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // Expired offers are tested before current offers, so an item that is an instance of both
        // gets type 3; classes outside these five get -1.
        if (items.get(position) instanceof ModelUserProfileInfo) {
            return 0;
        } else if (items.get(position) instanceof ModelProfileOfferTitle) {
            return 1;
        } else if (items.get(position) instanceof ModelExpiredProfileOffers) {
            return 3;
        } else if (items.get(position) instanceof ModelCurrentProfileOffers) {
            return 2;
        } else if (items.get(position) instanceof ModelPorfileInfo) {
            return 4;
        }

        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Types 2 and 3 share the item_profile_offers layout and OffersHolder; only binding tells
        // them apart.
        if (viewType == 0) {
            View view = StringHelper.inflateLayout(parent, R.layout.item_profile_image, parent, false);
            return new UserInfoHolder(view);
        } else if (viewType == 2) {
            View view = StringHelper.inflateLayout(parent, R.layout.item_profile_offers, parent, false);
            return new OffersHolder(view);
        } else if (viewType == 1) {
            View view = StringHelper.inflateLayout(parent, R.layout.item_profile_offer_title, parent, false);
            return new OfferTitleHolder(view);
        } else if (viewType == 3) {
            View view = StringHelper.inflateLayout(parent, R.layout.item_profile_offers, parent, false);
            return new OffersHolder(view);
        } else if (viewType == 4) {
            View view = StringHelper.inflateLayout(parent, R.layout.item_profile_static_content, parent, false);
            return new StaticContentHolder(view);
        }
        // Unknown item types get an empty placeholder row
        return new RecyclerView.ViewHolder(new View(activity)) {
            @Override
            public String toString() {
                return super.toString();
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Each branch re-reads the type for position before casting holder to the matching class.
        if (getItemViewType(position) == 0) {
            UserInfoHolder userInfoHolder = (UserInfoHolder) holder;
            // The avatar is cleared first so a recycled holder does not show an earlier image
            // while the new one loads.
            userInfoHolder.avatar.setImageDrawable(null);
            // Header data comes from stored preferences, not from the ModelUserProfileInfo in
            // items.
            String PROFILE_URL = UserSession.getStringPref("user_profile_image", "");
            String first_name = UserSession.getStringPref("user_first_name", "");
            String last_name = UserSession.getStringPref("user_last_name", "");
            String email_id = UserSession.getStringPref("user_email", "");

            String firstName = "";
            String lastName = "";

            if (first_name != null) {
                firstName = first_name;
            }
            if (last_name != null) {
                lastName = last_name;
            }
            // Null parts become empty strings, so there is always one space between them: first
            // name "Sam" with a null last name gives "Sam ", and two null parts give " ".
            userInfoHolder.nameText.setText(String.format(Locale.getDefault(), "%s %s", firstName, lastName));

            // A stored URL loads the image and shows the progress bar; with none, the default
            // image is shown tinted with the app colour and the bar is hidden.
            if (PROFILE_URL != null && !PROFILE_URL.equals("")) {

                UserSession.loadImageArgb(activity, PROFILE_URL, userInfoHolder.avatar);
                userInfoHolder.progressBar.setVisibility(View.VISIBLE);

            } else {
                Drawable defaultDrawable = ContextCompat.getDrawable(activity, R.mipmap.default_imge);
                userInfoHolder.avatar.setImageDrawable(defaultDrawable);
                AppUtils.tintAppColorDrawable((userInfoHolder.avatar.getDrawable()));
                userInfoHolder.progressBar.setVisibility(View.GONE);
            }

            if (email_id != null && !email_id.equals("")) {
                userInfoHolder.emailText.setText(email_id);
            }
        } else if (getItemViewType(position) == 1) {
            OfferTitleHolder offerTitleHolder = (OfferTitleHolder) holder;
            ModelProfileOfferTitle modelProfileOffers = (ModelProfileOfferTitle) items.get(position);

            // Display type 2 gets a transparent background and a larger title. getDimension
            // returns pixels, hence COMPLEX_UNIT_PX. Other types get the layout's original
            // background and text size back.
            if(modelProfileOffers.getTextDisplayType() == 2){
                offerTitleHolder.container.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_transparent));
                offerTitleHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.t_title_1));
            } else {
                offerTitleHolder.container.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_lt_gray));
                offerTitleHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, offerTitleHolder.defaultTextSize);
            }
            offerTitleHolder.titleText.setText(modelProfileOffers.getTitle());
        } else if (getItemViewType(position) == 2) {
            OffersHolder offersHolder = (OffersHolder) holder;

            // Type 2 is only assigned to ModelCurrentProfileOffers, so this check passes for every
            // type-2 row.
            if (items.get(position) instanceof ModelCurrentProfileOffers) {
                ModelCurrentProfileOffers modelProfileOffers = (ModelCurrentProfileOffers) items.get(position);
                offersHolder.titleText.setText(modelProfileOffers.getProduct_name());
                // An empty or null expiry clears the text, so a recycled holder does not keep
                // another offer's date.
                if (modelProfileOffers.getFormatted_expiry() != null && !modelProfileOffers.getFormatted_expiry().equals("")) {
                    offersHolder.expiryText.setText(modelProfileOffers.getFormatted_expiry());
                } else {
                    offersHolder.expiryText.setText("");
                }
            }

        } else if (getItemViewType(position) == 3) {
            OffersHolder offersHolder = (OffersHolder) holder;
            // Expired offers bind the same two fields as current ones, with the same clearing of
            // an empty expiry.
            ModelExpiredProfileOffers modelProfileOffers = (ModelExpiredProfileOffers) items.get(position);
            offersHolder.titleText.setText(modelProfileOffers.getProduct_name());
            if (modelProfileOffers.getFormatted_expiry() != null && !modelProfileOffers.getFormatted_expiry().equals("")) {
                offersHolder.expiryText.setText(modelProfileOffers.getFormatted_expiry());
            } else {
                offersHolder.expiryText.setText("");
            }
        } else if (getItemViewType(position) == 4) {
            ModelPorfileInfo modelPorfileInfo = (ModelPorfileInfo) items.get(position);
            // A null or empty title leaves the row as last bound, with no change to the title or
            // badge.
            if (modelPorfileInfo.getTitle() != null && !modelPorfileInfo.getTitle().equals("")) {
                StaticContentHolder staticContentHolder = (StaticContentHolder) holder;
                staticContentHolder.titleText.setText(modelPorfileInfo.getTitle());

                // Only the notifications row shows a badge, and only when there are unread notifications
                staticContentHolder.notificationCountText.setVisibility(View.GONE);
                // The count is read from the int preference "profile_notification_count": a stored
                // 3 shows "3", while 0 or no stored value keeps the badge hidden.
                if (modelPorfileInfo.getUid() != null
                        && modelPorfileInfo.getUid().equalsIgnoreCase("notifications")
                        && AppUtils.getIntPref("profile_notification_count", 0) > 0) {

                    staticContentHolder.notificationCountText.setVisibility(View.VISIBLE);
                    staticContentHolder.notificationCountText.setText(String.valueOf(AppUtils.getIntPref("profile_notification_count", 0)));
                }
            }
        }
    }

    /**
     * Callback for the header's edit button; the adapter passes true as isVip on every tap.
     */
    public interface ProfileEditListener {
        void onEditClicked(boolean isVip);
    }

    /**
     * Holder for the header row; it acts as the click listener of its own edit button and forwards
     * the tap to the adapter's listener.
     */
    public class UserInfoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RoundedImageView avatar;
        public TextView emailText;
        public TextView nameText;
        public ImageView editButton;
        public ProgressBar progressBar;

        public UserInfoHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_user_image);
            progressBar = itemView.findViewById(R.id.progress_bar_iv);

            editButton = itemView.findViewById(R.id.iv_profile_edit);
            editButton.setOnClickListener(this);

            emailText = itemView.findViewById(R.id.tv_user_email);
            nameText = itemView.findViewById(R.id.tv_user_name);
        }

        @Override
        public void onClick(View v) {

            // Invoking the method throws NullPointerException if listener is null.
            if (v.getId() == R.id.iv_profile_edit) {
                listener.onEditClicked(true);
            }
        }
    }

    /**
     * Shared by current and expired offer rows: the title goes into tv_location and the expiry
     * date into tv_date.
     */
    public class OffersHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView expiryText;

        public OffersHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_location);
            expiryText = itemView.findViewById(R.id.tv_date);
            TextView extendText = itemView.findViewById(R.id.tv_extend);
        }
    }

    /**
     * Holder for offer section titles; it keeps the layout's text size so binding can restore it
     * after a type-2 title enlarged it.
     */
    public class OfferTitleHolder extends RecyclerView.ViewHolder {

        public final TextView titleText;
        public LinearLayout container;
        private final float defaultTextSize;
        public OfferTitleHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            titleText = itemView.findViewById(R.id.tv_offer_title);
            // getTextSize returns pixels, matching the COMPLEX_UNIT_PX used when the size is
            // restored.
            defaultTextSize = titleText.getTextSize();
        }
    }

    /**
     * Holder for static info rows: a title and a notification count badge.
     */
    public class StaticContentHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView notificationCountText;
        public StaticContentHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_info_title);
            notificationCountText = itemView.findViewById(R.id.tv_notification_count);
        }
    }
}
