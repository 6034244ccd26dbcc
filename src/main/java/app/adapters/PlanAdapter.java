/*
 * Shows a day plan as a list: an optional header row at position 0 and one row per place. Place
 * rows come from wish-list, things-to-do, outlet or place-detail models. The adapter's public
 * fields (items, dayPlan, readOnly, planName, offlineSaved, publicPlan, calendar) are shared
 * state: the holders read them while binding and write them back from switches, the name field and
 * the date picker. Row clicks open detail screens, and header clicks launch the date picker or
 * plan building before being passed on to clickListener. The list is edited in place, so callers
 * rebind or notify after changing fields.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.velvato.swipe.DragStartListener;
import app.velvato.swipe.ItemTouchAdapter;
import app.dialogs.BirthDatePickerDialog;
import app.listeners.ItemChangeListener;
import app.session.UserSession;
import app.util.AppUtils;

import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.merchants.ActivityMerchantDetail;
import com.zalmefen.models.GooglePlaceDetailModel;
import com.zalmefen.models.ModelDayPlanItem;
import com.zalmefen.models.ModelHeaderItem;
import com.zalmefen.models.ModelMapInfo;
import com.zalmefen.models.ModelOutletItem;
import com.zalmefen.models.ModelRideEstimate;
import com.zalmefen.models.ModelThingsToDoItem;
import com.zalmefen.models.ModelWishListItem;
import com.zalmefen.planner.ActivityBuildPlanModeSelection;
import com.zalmefen.planner.GooglePlaceDetailActivity;
import com.zalmefen.skywards.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchAdapter {

    /**
     * Reached by DragTouchListener through PlanItemHolder.outer to start a drag when a row's
     * handle is touched.
     */
    public final DragStartListener actionCallback;
    /**
     * Mixed model list; once addHeader has run, position 0 holds the header, and the header counts
     * rows as size minus one.
     */
    public List<Object> items;
    public ItemChangeListener planListener;
    public Activity activity;
    public View.OnClickListener clickListener;
    public ModelDayPlanItem dayPlan;
    /**
     * Stays null until a date is picked; it is reset to null when the picker is cancelled, and
     * onClick creates one on demand.
     */
    public Calendar calendar;
    /**
     * The bind step copies these two flags into the header switches; only a press on a switch
     * writes them back.
     */
    public boolean offlineSaved;
    public boolean publicPlan;
    /**
     * Kept in step with the header name field by its TextWatcher, and written back into that field
     * on each header bind.
     */
    public String planName;


    /**
     * When true, place rows show the drag handle and remove icon and hide the more icon, and the
     * header shows the editable name, date and add-more views.
     */
    public boolean readOnly = false;

    public PlanAdapter(Activity activity, DragStartListener actionCallback) {
        this.actionCallback = actionCallback;
        this.activity = activity;
        float lat = Float.valueOf(AppUtils.getLatitude()).floatValue();
        float lon = Float.valueOf(AppUtils.getLongitude()).floatValue();

    }


    /**
     * Always inserts at index 0 and never checks for an existing header, so a second call adds a
     * second header row.
     */
    public void addHeader() {
        if (items == null) {
            items = new ArrayList<>();
        }
        ModelHeaderItem header = new ModelHeaderItem();
        header.setIdentifierValue(1);
        items.add(0, header);
    }

    public boolean isOfflineSaved() {
        return offlineSaved;
    }

    public boolean isPublicPlan() {
        return publicPlan;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the header and type 2 is any other model; -1 only appears when items is null,
        // and getItemCount is then 0.
        if (items != null) {
            if (items.get(position) instanceof ModelHeaderItem) {
                return 1;
            }
            return 2;
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;


        if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_save_plan_header, parent, false);
            return new PlanHeaderHolder(v);
        }

        if (viewType == 2) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan_item_save_view_plan, parent, false);
            return new PlanItemHolder(v);
        }
        // Any type other than 1 or 2 gets no holder.
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 2) {
            PlanItemHolder itemHolder = (PlanItemHolder) holder;
            // Holders are recycled, so the swipe offset, ride-time rows and icons are reset before
            // this row's data is applied.
            itemHolder.swipeView.setTranslationX(0);
            itemHolder.timeContainer.setVisibility(View.GONE);
            itemHolder.timeContainer.removeAllViews();
            itemHolder.moreIcon.setVisibility(View.GONE);
            if (readOnly) {
                itemHolder.dragHandle.setVisibility(View.VISIBLE);
                itemHolder.removeIcon.setVisibility(View.VISIBLE);
            } else {
                itemHolder.dragHandle.setVisibility(View.GONE);
                itemHolder.removeIcon.setVisibility(View.GONE);
                // Outside readOnly, every row except the last shows the more icon; in a 4-item
                // list, positions 0 to 2 show it.
                if (position < items.size() - 1) {
                    itemHolder.moreIcon.setVisibility(View.VISIBLE);
                }
            }

            ModelMapInfo itemInfo;
            // Wish-list and things-to-do items are also ModelMapInfo, which supplies their
            // distance; other types fill the text views from their own getters.
            if (items.get(position) instanceof ModelWishListItem) {

                ModelWishListItem wishListItem = (ModelWishListItem) items.get(position);
                itemInfo = wishListItem;

                if (wishListItem.getImage() != null) {
                    UserSession.loadImageRgb(activity.getBaseContext(), wishListItem.getImage(), itemHolder.heroImage);
                }
                if (wishListItem.getDisplayName() != null) {
                    itemHolder.titleText.setText(wishListItem.getDisplayName());
                }
                if (itemInfo.getDistance() != null) {
                    itemHolder.distanceText.setText(itemInfo.getDistance());
                }


            } else

                if (items.get(position) instanceof ModelThingsToDoItem) {

                    ModelThingsToDoItem thingsToDoItem = (ModelThingsToDoItem) items.get(position);
                    itemInfo = thingsToDoItem;

                    if (thingsToDoItem.getImage() != null) {
                        UserSession.loadImageRgb(activity.getBaseContext(), thingsToDoItem.getImage(), itemHolder.heroImage);
                    }
                    if (thingsToDoItem.getDisplayName() != null) {
                        itemHolder.titleText.setText(thingsToDoItem.getDisplayName());
                    }
                    if (itemInfo.getDistance() != null) {
                        itemHolder.distanceText.setText(itemInfo.getDistance());
                    }
                } else {
                    if (items.get(position) instanceof ModelOutletItem) {

                        ModelOutletItem outletItem = (ModelOutletItem) items.get(position);
                        if (outletItem.getImageUrl() != null) {
                            UserSession.loadImageRgb(activity.getBaseContext(), outletItem.getImageUrl(), itemHolder.heroImage);
                        }
                        if (outletItem.getName() != null) {
                            itemHolder.titleText.setText(outletItem.getName());
                        }
                        if (outletItem.getDistance() != null) {
                            itemHolder.distanceText.setText(outletItem.getDistance());
                        }

                        // Ride-estimate rows are only added outside readOnly; the container was
                        // emptied above, so a rebind does not stack duplicate rows.
                        itemHolder.subInfoText.setVisibility(View.GONE);

                        List<ModelRideEstimate> rideEstimates = outletItem.getRideEstimates();

                        if (rideEstimates != null && rideEstimates.size() > 0 && !readOnly) {
                            itemHolder.timeContainer.setVisibility(View.VISIBLE);

                            // Each estimate inflates its own row into the time container, with the
                            // expected time as text and the icon loaded into the logo view.
                            for (ModelRideEstimate estimate : rideEstimates) {
                                View v = LayoutInflater.from(itemHolder.timeContainer.getContext())
                                        .inflate(R.layout.item_ride_estimate, itemHolder.timeContainer, false);
                                ((TextView) v.findViewById(R.id.tv_ride)).setText(estimate.getExpected_Time());

                                ImageView img = (ImageView) v.findViewById(R.id.iv_logo);
                                UserSession.loadImageRgb(activity.getBaseContext(), estimate.getIcon(), img);
                                itemHolder.timeContainer.addView(v);
                            }
                        }

                    } else {
                        if (items.get(position) instanceof GooglePlaceDetailModel) {
                            GooglePlaceDetailModel googlePlaceDetailModel = (GooglePlaceDetailModel) items.get(position);
                            // The photo only loads when the first photo exists and has a non-empty
                            // reference; otherwise heroImage keeps whatever the recycled holder
                            // last showed.
                            if (googlePlaceDetailModel != null && googlePlaceDetailModel.getResult() != null)
                                if (googlePlaceDetailModel.getResult().getPhotos() != null && googlePlaceDetailModel.getResult().getPhotos().size() > 0 && googlePlaceDetailModel.getResult().getPhotos().get(0) != null
                                        && googlePlaceDetailModel.getResult().getPhotos().get(0).getPhotoReference() != null && !googlePlaceDetailModel.getResult().getPhotos().get(0).getPhotoReference().equals("")) {
                                    UserSession.loadPlacePhoto(activity, itemHolder.heroImage, googlePlaceDetailModel.getResult().getPhotos().get(0).getPhotoReference(), "400", "400");
                                }

                            if (googlePlaceDetailModel != null && googlePlaceDetailModel.getResult() != null && googlePlaceDetailModel.getResult().getName() != null) {
                                itemHolder.titleText.setText(googlePlaceDetailModel.getResult().getName());
                            }
                        }
                    }
                    // Outlet, place-detail and any other types return here, so only wish-list and
                    // things-to-do rows reach the subInfoText line below.
                    return;
                }
            itemHolder.subInfoText.setVisibility(View.GONE);
        } else if (getItemViewType(position) == 1) {

            PlanHeaderHolder planHeaderHolder = (PlanHeaderHolder) holder;
            // Header views that depend on dayPlan start hidden or blank, so values from an earlier
            // bind do not linger when dayPlan lacks them.
            planHeaderHolder.expectedTime.setVisibility(View.GONE);
            planHeaderHolder.planDate.setVisibility(View.GONE);
            planHeaderHolder.sights.setText("");
            planHeaderHolder.offlineSwitch.setVisibility(View.GONE);
            planHeaderHolder.publicSwitch.setVisibility(View.GONE);


            if (readOnly) {
                planHeaderHolder.publicSwitch.setVisibility(View.VISIBLE);
                planHeaderHolder.createDate.setVisibility(View.GONE);
                planHeaderHolder.sightsTotal.setVisibility(View.GONE);
                planHeaderHolder.nameEdit.setVisibility(View.VISIBLE);
                planHeaderHolder.nameHint.setVisibility(View.VISIBLE);
                planHeaderHolder.dateHint.setVisibility(View.VISIBLE);
                planHeaderHolder.separator.setVisibility(View.VISIBLE);
                planHeaderHolder.contentView.setVisibility(View.VISIBLE);
                planHeaderHolder.dateView.setVisibility(View.VISIBLE);
                planHeaderHolder.addMore.setVisibility(View.VISIBLE);
            } else {
                planHeaderHolder.publicSwitch.setVisibility(View.GONE);
                planHeaderHolder.createDate.setVisibility(View.VISIBLE);
                planHeaderHolder.sightsTotal.setVisibility(View.VISIBLE);
                planHeaderHolder.nameEdit.setVisibility(View.GONE);
                planHeaderHolder.nameHint.setVisibility(View.GONE);
                planHeaderHolder.dateHint.setVisibility(View.GONE);
                planHeaderHolder.separator.setVisibility(View.GONE);
                planHeaderHolder.contentView.setVisibility(View.GONE);
                planHeaderHolder.dateView.setVisibility(View.GONE);
                planHeaderHolder.addMore.setVisibility(View.GONE);
            }
            // The offline switch only appears once the list holds at least one place after the
            // header.
            if (items != null && items.size() > 1) {
                planHeaderHolder.offlineSwitch.setVisibility(View.VISIBLE);
            }

            if (dayPlan != null) {
                // Each dayPlan field is applied only when it is non-null and non-empty; readOnly
                // then hides the summary views that show it.
                if (dayPlan.getSights() != null && !dayPlan.getSights().equalsIgnoreCase("")) {
                    planHeaderHolder.sightsTotal.setText(dayPlan.getSights());
                    if (!readOnly) {
                        planHeaderHolder.sightsTotal.setVisibility(View.VISIBLE);
                        planHeaderHolder.sights.setText(dayPlan.getSights());
                    } else {
                        planHeaderHolder.sightsTotal.setVisibility(View.GONE);
                    }
                }
                if (dayPlan.getExpectedTime() != null && !dayPlan.getExpectedTime().equalsIgnoreCase("")) {
                    planHeaderHolder.expectedTime.setText(dayPlan.getExpectedTime());
                    if (!readOnly) {
                        planHeaderHolder.expectedTime.setVisibility(View.VISIBLE);
                    } else {
                        planHeaderHolder.expectedTime.setVisibility(View.GONE);
                    }
                }
                if (dayPlan.getPlanDate() != null && !dayPlan.getPlanDate().equalsIgnoreCase("")) {
                    // The same plan date is reformatted three ways: a long date for the create
                    // line, a weekday-and-day form for planDate, and a numeric day/month/year for
                    // the editable date view.
                    planHeaderHolder.createDate.setText(UserSession.reformatDate(dayPlan.getPlanDate(), "EEEE, MMM dd,  yyyy"));
                    planHeaderHolder.planDate.setText(UserSession.reformatDate(dayPlan.getPlanDate(), "EEEE, dd MMM"));
                    planHeaderHolder.dateView.setText(UserSession.reformatDate(dayPlan.getPlanDate(), "dd/MM/yyy"));
                    if (!readOnly) {
                        planHeaderHolder.createDate.setVisibility(View.VISIBLE);
                        planHeaderHolder.planDate.setVisibility(View.VISIBLE);
                    } else {
                        planHeaderHolder.createDate.setVisibility(View.GONE);
                        planHeaderHolder.planDate.setVisibility(View.GONE);
                    }
                }
            }

            String title = "";
            // The count excludes the header: with 4 items the text is "3" plus the plural string,
            // with 2 items "1" plus the singular, and with 0 or 1 items it is empty.
            if (items != null && items.size() > 2) {
                title = String.format(Locale.getDefault(), "%d %s", items.size() - 1, activity.getResources().getString(R.string.sights));
                planHeaderHolder.sights.setText(title);
            } else if (items != null && items.size() == 2) {
                title = String.format(Locale.getDefault(), "%d %s", items.size() - 1, activity.getResources().getString(R.string.sight));
                planHeaderHolder.sights.setText(title);
            } else {
                planHeaderHolder.sights.setText(title);
            }

            // Setting the text fires the name field's TextWatcher, which stores the same value
            // back into planName.
            if (planName != null) {
                planHeaderHolder.nameEdit.setText(planName);
            }

            // Programmatic setChecked still calls the switch listeners; they ignore it because the
            // switch is not pressed during binding.
            if (offlineSaved) {
                planHeaderHolder.offlineSwitch.setChecked(true);
            } else {
                planHeaderHolder.offlineSwitch.setChecked(false);
            }

            if (publicPlan) {
                planHeaderHolder.publicSwitch.setChecked(true);
            } else {
                planHeaderHolder.publicSwitch.setChecked(false);
            }

        }
    }

    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * Place-row holder; its clicks read the adapter's items, readOnly and listeners at click time,
     * using the holder's current adapter position.
     */
    public class PlanItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout timeContainer;
        private ImageView removeIcon;
        private View moreIcon;
        public TextView subInfoText;
        public TextView titleText;
        public TextView distanceText;
        public View swipeView;
        public ImageView heroImage;
        public View root;
        private View dragHandle;
        /**
         * Exposes the owning adapter so DragTouchListener can reach actionCallback.
         */
        final PlanAdapter outer = PlanAdapter.this;


        @SuppressLint("ClickableViewAccessibility")
        private PlanItemHolder(View view) {
            super(view);
            root = view;
            distanceText = (TextView) view.findViewById(R.id.tv_distance);
            removeIcon = (ImageView) view.findViewById(R.id.iv_remove_planner);
            removeIcon.setOnClickListener(this);
            dragHandle = view.findViewById(R.id.iv_drag_icon);
            swipeView = view.findViewById(R.id.view_to_swipe);
            heroImage = (ImageView) view.findViewById(R.id.iv_hero_image);
            ImageView deleteImage = (ImageView) view.findViewById(R.id.iv_delete);
            titleText = (TextView) view.findViewById(R.id.tv_item_title);
            subInfoText = (TextView) view.findViewById(R.id.tv_sub_info);
            subInfoText.setVisibility(View.GONE);
            moreIcon = view.findViewById(R.id.iv_dots);
            timeContainer = (LinearLayout) view.findViewById(R.id.ll_plain_time_container);

            // A touch-down on the handle starts a drag at once, with no long press needed.
            dragHandle.setOnTouchListener(new DragTouchListener(this, PlanAdapter.this));

            // The whole row and the remove icon share this holder's onClick, which picks the
            // branch by view id.
            root.setOnClickListener(this);

        }


        @Override
        public void onClick(View view) {

            // Removes the row from items first, then notifies the listener with the item now at
            // that index, then notifies the removal.
            if (view.getId() == R.id.iv_delete) {
                int pos = getAdapterPosition();
                if (items != null && pos >= 0 && pos < items.size()) {
                    items.remove(pos);
                    if (planListener != null) {
                        planListener.onItemUpdated(items.get(pos));
                    }
                    notifyItemRemoved(pos);
                }
            } else if (view.getId() == R.id.rl_parent) {
                // Detail screens only open outside readOnly. An outlet whose data source is
                // "google_place" opens the place screen by its item code; any other outlet opens
                // the merchant screen.
                if (!readOnly) {
                    int pos = getAdapterPosition();
                    if (items != null && pos >= 0 && pos < items.size()) {
                        if (items.get(pos) instanceof ModelWishListItem) {
                            ModelWishListItem item = (ModelWishListItem) items.get(pos);
                            ActivityMerchantDetail.start(activity, item);
                        } else if (items.get(pos) instanceof ModelThingsToDoItem) {
                            ModelThingsToDoItem item = (ModelThingsToDoItem) items.get(pos);
                            ActivityMerchantDetail.start(activity, item);
                        } else if (items.get(pos) instanceof ModelOutletItem) {
                            ModelOutletItem item = (ModelOutletItem) items.get(pos);
                            if (item != null && item.getDataSource() != null && item.getDataSource().equals("google_place")) {
                                GooglePlaceDetailActivity.startWithPlaceId(activity, item.getItem_code());

                            } else {
                                ActivityMerchantDetail.start(activity, item);
                            }

                        }
                    }
                }
            } else if (view.getId() == R.id.iv_remove_planner) {
                int pos = getAdapterPosition();
                // Position 0 is the header, so only place rows are reported; the header is then
                // rebound so its counts and switches refresh.
                if (pos > 0) {
                    if (items != null && pos < items.size()) {
                        if (planListener != null) {
                            planListener.onIndexSelected(pos);
                        }
                        notifyItemChanged(0);
                    }
                }
            }
        }

    }

    /**
     * Header holder; its switches, name field and date picker write straight into the adapter's
     * fields.
     */
    public class PlanHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView sights;
        public TextView expectedTime;
        public TextView planDate;
        public TextView sightsTotal;
        public SwitchCompat offlineSwitch;
        public SwitchCompat publicSwitch;
        public EditText nameEdit;
        public View mapLayer;
        private View addMore;
        public TextView createDate;
        private TextView nameHint;
        public TextView dateView;
        private TextView dateHint;
        private View separator;
        private View contentView;

        public PlanHeaderHolder(View itemView) {
            super(itemView);
            nameHint = (TextView) itemView.findViewById(R.id.tv_name_hint);
            dateHint = (TextView) itemView.findViewById(R.id.tv_hint_date);
            sightsTotal = (TextView) itemView.findViewById(R.id.tv_totall_sigts);
            createDate = (TextView) itemView.findViewById(R.id.tv_plan_create_date);
            separator = itemView.findViewById(R.id.sperator);
            contentView = itemView.findViewById(R.id.view);
            mapLayer = itemView.findViewById(R.id.view_map_layer);
            mapLayer.setOnClickListener(this);
            sights = (TextView) itemView.findViewById(R.id.tv_sights);
            expectedTime = (TextView) itemView.findViewById(R.id.tv_expected_time);
            // Index 0 of the relative compound drawables is the start drawable, the one tinted
            // here.
            if (Build.VERSION.SDK_INT >= 18) {
                AppUtils.tintAppColorDrawable(expectedTime.getCompoundDrawablesRelative()[0]);
            }

            planDate = (TextView) itemView.findViewById(R.id.tv_date_planed);
            if (Build.VERSION.SDK_INT >= 18) {
                AppUtils.tintAppColorDrawable(planDate.getCompoundDrawablesRelative()[0]);
            }
            publicSwitch = (SwitchCompat) itemView.findViewById(R.id.switch_public);
            AppUtils.tintSwitch(publicSwitch);
            offlineSwitch = (SwitchCompat) itemView.findViewById(R.id.switch_offline);
            AppUtils.tintSwitch(offlineSwitch);
            addMore = itemView.findViewById(R.id.iv_add_more);
            addMore.setOnClickListener(this);
            nameEdit = (EditText) itemView.findViewById(R.id.et_name);
            // Only afterTextChanged does work, copying every edit into planName so it outlives a
            // header rebind.
            nameEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    planName = editable.toString();
                }
            });

            offlineSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // isPressed separates a user toggle from setChecked during binding, so only a
                    // real tap updates the flag, calls onItemAdded and logs analytics.
                    if (compoundButton.isPressed()) {
                        offlineSaved = b;
                        if (planListener != null) {
                            planListener.onItemAdded(offlineSaved);
                        }
                        AnalyticsEventJsonHandler.logEvent("planner", "click_save_offline", false);
                    }
                }
            });

            publicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (compoundButton.isPressed()) {
                        // Unlike the offline switch, a public toggle only updates the flag and
                        // logs; it calls no listener.
                        publicPlan = b;
                        AnalyticsEventJsonHandler.logEvent("planner", "click_make_public", false);
                    }
                }
            });

            dateView = itemView.findViewById(R.id.tv_date);
            dateView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_date) {
                // With no date picked yet, the picker opens on today's date.
                if (calendar == null) {
                    calendar = Calendar.getInstance();
                }
                BirthDatePickerDialog dialog = new BirthDatePickerDialog(activity, calendar.get(Calendar.DAY_OF_MONTH),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR), new BirthDatePickerDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(int d, int m, int y) {
                        // The chosen day, month and year go into a fresh instance, so the time of
                        // day is the moment of selection.
                        calendar = Calendar.getInstance();
                        calendar.set(Calendar.DAY_OF_MONTH, d);
                        calendar.set(Calendar.MONTH, m);
                        calendar.set(Calendar.YEAR, y);

                        if (dateView != null && PlanAdapter.this.activity != null) {
                            // Calendar months start at 0, so a picked month of 2 is shown as 03;
                            // day and month are zero-padded to two digits and the year to four.
                            dateView.setText(String.format(Locale.ENGLISH, "%02d/%02d/%04d", d, m + 1, y));
                        }
                    }

                    @Override
                    public void onCanceled() {

                        if (dateView != null && PlanAdapter.this.activity != null) {
                            dateView.setText("");
                        }
                        // Cancelling clears the shown date and the stored calendar, so the next
                        // open starts again from today.
                        calendar = null;
                    }
                });
                // The current time is passed as the picker's minimum date.
                dialog.applyMinDate(new Date().getTime());
                dialog.show();
            } else if (view.getId() == R.id.iv_add_more) {
                // Passes the existing places without the header at index 0; subList is a view
                // backed by items, not a copy. Both branches pass the same request code.
                if (items != null && items.size() > 1) {
                    ActivityBuildPlanModeSelection.launchFromActivity(activity, items.subList(1, items.size()), 653);
                } else {
                    ActivityBuildPlanModeSelection.launchFromActivity(activity, null, 653);
                }
                AnalyticsEventJsonHandler.logEvent("planner", "click_add_plan", true);
            }
            // Every header click, the date and add-more ones included, is passed on to the outside
            // listener after the handling above.
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        }
    }
}
