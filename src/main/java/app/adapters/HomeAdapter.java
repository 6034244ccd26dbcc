/*
 * Builds the home screen as a mixed RecyclerView in which each entry's identifier string picks the
 * row kind: a map header of configurable height, a download-status row, a VIP key entry row, or a
 * titled section that holds its own horizontal HomeSectionAdapter. Binding a section hands its
 * model to the nested adapter and starts a WishListManager favourites load for its tiles. A
 * section's view-all link either opens a things-to-do list or calls the owning fragment's tracking
 * listener, then logs an analytics event. The VIP row passes the typed key to submitVipKey, which
 * validates it remotely and shows loading, success or error dialogs. updateDownloadProgress writes
 * into the title of the most recently bound download row.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.categories.WishListManager;
import app.decoration.SpacingDecoration;
import app.destination.GoDestinationPrefs;
import app.dialogs.BuyPageDialog;
import app.dialogs.ErrorDialog;
import app.dialogs.LoadingDialog;
import app.dialogs.SuccessDialog;
import app.downloads.ui.DownloadViewHolder;
import app.home.HomeFragment;
import app.listeners.OnSwitchChangeListener;
import app.listeners.OnTrackingListener;
import app.network.RequestCallbacks;
import app.session.UserSession;
import app.signin.BaseFragment;
import app.text.helpers.StringHelper;
import app.util.AppUtils;

import com.android.volley.VolleyError;
import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.models.ModelDownloadVHolderRVItem;
import com.zalmefen.models.ModelErrorResponce;
import com.zalmefen.models.ModelHomeSectionItem;
import com.zalmefen.models.ModelIdentifierInfo;
import com.zalmefen.models.ModelVipKeyResponse;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;
import com.zalmefen.thingstodo.ActivityThingsToDoList;

import java.util.List;
import java.util.Locale;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The fragment whose tracking listener receives the itineraries view-all click; it may be
     * null, in which case that click only logs its event.
     */
    public HomeFragment sectionLoader;
    public Activity activity;
    public List<Object> items;

    /**
     * Created on the first request start and reused for every later submission, so at most one
     * loading dialog exists per adapter.
     */
    public LoadingDialog progressDialog;

    /**
     * Values returned by getItemViewType; any entry that is not a ModelIdentifierInfo, or whose
     * identifier matches none of these, gets -1 and is created and bound as a section row.
     */
    private final static int HEADER = 0;
    private final static int TOURS = 1;
    private final static int ADVERTISEMENT = 2;
    private final static int TOP_DEALS = 3;
    private final static int ITINERARIES = 4;
    private final static int DOWNLOAD_VIEWS_CONTAINER = 231;
    private final static int VIP_KEY = 6;
    /**
     * Applied to the map container's layout params on each header bind, so a new value only shows
     * once the header row is bound again.
     */
    public int headerHeight = 0;

    /**
     * Copied into each download holder only when that holder is created; holders made before this
     * field is set keep the earlier value.
     */
    public OnSwitchChangeListener downloadListener;

    /**
     * Title view of the last bound download row; while it is null, updateDownloadProgress does
     * nothing.
     */
    public TextView downloadText;

    /**
     * Both strings are read from resources or preferences on first use and cached, so later
     * changes to the destination name are not picked up by this adapter.
     */
    public String downloadingFormat;
    public String destinationName;

    public HomeAdapter(Activity activity, List<Object> items, HomeFragment sectionLoader) {
        this.activity = activity;
        this.items = items;
        this.sectionLoader = sectionLoader;
    }

    /**
     * At 100 the downloaded_location format gets only the destination name; any other value uses
     * downloading_location with the name and a percentage, e.g. 40 passes
     * StringHelper.concatIntAndString(40, "%") as the second argument. The finished text is
     * formatted with an English locale, in-progress text with the device locale.
     */
    public void updateDownloadProgress(int progress) {
        if (downloadText != null) {
            if (destinationName == null) {
                destinationName = GoDestinationPrefs.getPref("destinationName", "");
            }
            if (progress == 100) {
                downloadText.setText(String.format(Locale.ENGLISH, activity.getResources().getString(R.string.downloaded_location), destinationName));

            } else {
                if(downloadingFormat == null) {
                    downloadingFormat = activity.getResources().getString(R.string.downloading_location);
                }
                downloadText.setText(String.format(Locale.getDefault(),
                    downloadingFormat,
                    destinationName,
                    StringHelper.concatIntAndString(progress, "%")));
            }
        }
    }

    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();

        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Matching uses case-sensitive equals on the identifier, so an identifier differing only
        // in case falls through to -1.
        if (items != null && items.get(position) instanceof ModelIdentifierInfo) {
            ModelIdentifierInfo modelIdentifierInfo = (ModelIdentifierInfo) items.get(position);
            if (modelIdentifierInfo.getIdentifier().equals("header"))
                return HEADER;
            else if (modelIdentifierInfo.getIdentifier().equals("tours"))
                return TOURS;
            else if (modelIdentifierInfo.getIdentifier().equals("advert"))
                return ADVERTISEMENT;
            else if (modelIdentifierInfo.getIdentifier().equals("top_deals"))
                return TOP_DEALS;
            else if (modelIdentifierInfo.getIdentifier().equals("itineraries"))
                return ITINERARIES;
            else if (modelIdentifierInfo.getIdentifier().equals("download_views_container"))
                return DOWNLOAD_VIEWS_CONTAINER;
            else if (modelIdentifierInfo.getIdentifier().equals("vip_key"))
                return VIP_KEY;

        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // TOURS, ADVERTISEMENT, TOP_DEALS, ITINERARIES and -1 all share the section layout and
        // SectionViewHolder.
        if (viewType == HEADER) {
            v = StringHelper.inflateLayout(parent, R.layout.item_home_header, parent, false);
            return new HeaderViewHolder(v);
        } else if (viewType == DOWNLOAD_VIEWS_CONTAINER) {
            v = StringHelper.inflateLayout(parent, R.layout.item_download_views, parent, false);
            // The switch listener is taken from downloadListener now, at creation time, not on
            // each bind.
            DownloadViewHolder holder = new DownloadViewHolder(v, activity);
            holder.switchListener = downloadListener;
            return holder;
        } else if (viewType == VIP_KEY) {
            v = StringHelper.inflateLayout(parent, R.layout.item_home_vip_key_entry, parent, false);
            return new VipKeyViewHolder(v);
        } else {
            v = StringHelper.inflateLayout(parent, R.layout.layout_home_extras, parent, false);
            return new SectionViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemViewType is called again for each branch, so the identifier lookup can run
        // several times per bind.
        if (getItemViewType(position) == HEADER) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.mapContainer.getLayoutParams().height = headerHeight;
        } else if (getItemViewType(position) == DOWNLOAD_VIEWS_CONTAINER) {
            DownloadViewHolder itemViewHolder = ((DownloadViewHolder) holder);
            // The entry had to be a ModelIdentifierInfo to get this view type and must also be a
            // ModelDownloadVHolderRVItem, or this cast throws.
            ModelDownloadVHolderRVItem item = (ModelDownloadVHolderRVItem) items.get(position);
            itemViewHolder.titleView.setText(item.getTitle());
            itemViewHolder.switchView.setChecked(item.isEnabled());
            // Remembered so updateDownloadProgress can write progress into this row later; each
            // new bind of a download row replaces it.
            downloadText = itemViewHolder.titleView;
        } else if (getItemViewType(position) == VIP_KEY) {
            VipKeyViewHolder vipKeyViewHolder = ((VipKeyViewHolder) holder);
            // As with the download row, the entry must be both a ModelIdentifierInfo with
            // identifier vip_key and a ModelHomeSectionItem.
            ModelHomeSectionItem vipKeyItem = (ModelHomeSectionItem) items.get(position);
            // An empty text keeps whatever the view already shows instead of blanking it.
            if (!TextUtils.isEmpty(vipKeyItem.getActivateBtnText())) {
                vipKeyViewHolder.submitButton.setText(vipKeyItem.getActivateBtnText());
            }
            if (!TextUtils.isEmpty(vipKeyItem.getNotPurchaseMsg())) {
                vipKeyViewHolder.getVipKeyDesc().setText(vipKeyItem.getNotPurchaseMsg());
            }
            if (!TextUtils.isEmpty(vipKeyItem.getVipKeyHereMsg())) {
                vipKeyViewHolder.vipKeyInput.setHint(vipKeyItem.getVipKeyHereMsg());
            }
            // openWebLink reads this tag to find the entry whose web link it should open.
            vipKeyViewHolder.vipKeyDesc.setTag(position);
        } else {
            // Every remaining type is treated as a section, so its entry must be a
            // ModelHomeSectionItem or the cast throws.
            if (items.get(position) != null) {
                ModelHomeSectionItem modelExtraSectionItem = (ModelHomeSectionItem) items.get(position);
                SectionViewHolder itemViewHolder = ((SectionViewHolder) holder);
                // Visibility and title are reset first because a recycled holder may come from a
                // section that hid its view-all link.
                itemViewHolder.titleView.setVisibility(View.VISIBLE);
                itemViewHolder.viewAllView.setVisibility(View.VISIBLE);
                itemViewHolder.titleView.setText("");
                if (modelExtraSectionItem != null && modelExtraSectionItem.getTitle() != null) {
                    itemViewHolder.titleView.setText(modelExtraSectionItem.getTitle());
                    // A non-null title is required before any of the link rules run; without one
                    // the link stays visible with its earlier label.
                    if (modelExtraSectionItem.getSectionIdentifier().equals("top_deals")) {
                        // top_deals gets the view-pack label and every other section the view-all
                        // label; advert, other_places and hotel sections (flag "1" or "true") then
                        // hide the link.
                        itemViewHolder.viewAllView.setText(UserSession.fromHtmlText(activity.getResources().getString(R.string.view_pack_under_line)));
                    } else {
                        itemViewHolder.viewAllView.setText(UserSession.fromHtmlText(activity.getResources().getString(R.string.view_all_under_line)));
                    }
                    if (modelExtraSectionItem.getSectionIdentifier().equals("advert")) {
                        itemViewHolder.viewAllView.setVisibility(View.GONE);
                    }
                    if (modelExtraSectionItem.getSectionIdentifier().equals("other_places")) {
                        itemViewHolder.viewAllView.setVisibility(View.GONE);
                    }
                    if (modelExtraSectionItem.getIsHotelSection() != null) {
                        if (modelExtraSectionItem.getIsHotelSection().equals("1") || modelExtraSectionItem.getIsHotelSection().equals("true"))
                            itemViewHolder.viewAllView.setVisibility(View.GONE);
                    }
                }

                // The click handler in SectionViewHolder reads this position to decide where
                // view-all leads.
                itemViewHolder.viewAllView.setTag(position);

                // The holder's single nested adapter is reused, so pointing it at this section
                // replaces whatever section it showed before.
                HomeSectionAdapter extrasAdapter = itemViewHolder.getExtrasAdapter();
                extrasAdapter.section = modelExtraSectionItem;

                if (extrasAdapter.section != null) {
                    // A new WishListManager is made on each bind, with an ItemsObserver wrapping
                    // the nested adapter as its listener, to load favourites for this section's
                    // tiles.
                    WishListManager manager = new WishListManager(extrasAdapter.activity);
                    manager.listener = new ItemsObserver(extrasAdapter);
                    manager.loadFavourites(extrasAdapter.section.getTiles());
                }
                // Refreshes the nested list right after its section is swapped, separately from
                // anything the favourites load does afterwards.
                itemViewHolder.getExtrasAdapter().notifyDataSetChanged();
            }

        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mapContainer;

        public HeaderViewHolder(View v) {
            super(v);
            mapContainer = v.findViewById(R.id.map_container);
        }
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView viewAllView;
        public RecyclerView extrasList;
        public HomeSectionAdapter extrasAdapter;

        /**
         * Each holder builds its horizontal list, spacing decoration and nested adapter once;
         * binds only change the section the adapter shows. Nested scrolling is turned off so the
         * inner list does not take part in the outer list's nested scrolling.
         */
        public SectionViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.tv_section_title);
            viewAllView = v.findViewById(R.id.tv_view_all);
            viewAllView.setPaintFlags(viewAllView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            extrasList = v.findViewById(R.id.recycler_home_extras);
            extrasList.setNestedScrollingEnabled(false);
            SpacingDecoration.DecorationConfig decorationConfig = new SpacingDecoration.DecorationConfig(activity);
            decorationConfig.setOrientation(0);
            decorationConfig.setSpacingRes(R.dimen.d_3);
            extrasList.addItemDecoration(new SpacingDecoration(decorationConfig));
            LinearLayoutManager manager = new LinearLayoutManager(v.getContext());
            manager.setOrientation(RecyclerView.HORIZONTAL);
            extrasList.setLayoutManager(manager);
            UserSession.applyStartGravity(activity, extrasList);
            extrasAdapter = new HomeSectionAdapter(activity);
            extrasList.setAdapter(extrasAdapter);
            viewAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TOP_DEALS and TOURS open the things-to-do list for the entry's category and
                    // log click_view_all_best; ITINERARIES calls the fragment's tracking listener
                    // with two nulls and logs click_view_all_plan; every other type does nothing
                    // and logs nothing.
                    if (v.getTag() != null) {
                        int position = Integer.valueOf(v.getTag().toString());
                        String eventName = "";
                        if (HomeAdapter.this.getItemViewType(position) == TOP_DEALS || HomeAdapter.this.getItemViewType(position) == TOURS) {
                            // Returns without logging when the entry is not a section model or has
                            // no category, since the list screen needs the category's deal type,
                            // id and API params.
                            if (!(items.get(position) instanceof ModelHomeSectionItem)) {
                                return;
                            }
                            ModelHomeSectionItem item = (ModelHomeSectionItem) items.get(position);
                            if (item == null || item.getCategory() == null) {
                                return;
                            }
                            ActivityThingsToDoList.start(activity,
                                    1,
                                    item.getCategory().getDealType(),
                                    item.getCategory().getCategoryId(),
                                    item.getCategory().getApiParams());
                            eventName = "click_view_all_best";
                        } else if (HomeAdapter.this.getItemViewType(position) == ITINERARIES) {
                            // sectionLoader is a HomeFragment used through its BaseFragment type
                            // to reach the tracking listener.
                            BaseFragment fragment = sectionLoader;
                            if (fragment != null) {
                                OnTrackingListener trackingListener = fragment.listener;
                                if (trackingListener != null) {
                                    trackingListener.onEvent(null, null);
                                }
                            }
                            eventName = "click_view_all_plan";
                        }
                        if (eventName != null && !eventName.isEmpty()) {
                            AnalyticsEventJsonHandler.logEvent("home_screen", eventName, true);
                        }
                    }
                }
            });

        }

        HomeSectionAdapter getExtrasAdapter() {
            return extrasAdapter;
        }


    }

    public class VipKeyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public EditText vipKeyInput;
        public Button submitButton;
        public TextView vipKeyDesc;

        /**
         * The description text and submit button take the app colours, and the container's
         * background gets a stroke in the corporate colour. mutate() gives this view its own
         * drawable state, so the stroke does not spread to other views sharing that background;
         * the cast needs the background to be a GradientDrawable.
         */
        public VipKeyViewHolder(View v) {
            super(v);
            vipKeyInput = v.findViewById(R.id.et_vip_key);
            submitButton = v.findViewById(R.id.btn_submit_vip_key);
            vipKeyDesc = v.findViewById(R.id.tv_vip_key_desc);
            View rl_container = v.findViewById(R.id.rl_container);
            AppUtils.setTextAppColor(vipKeyDesc);
            AppUtils.setButtonBackgroundColor(submitButton);
            GradientDrawable shape = (GradientDrawable) rl_container.getBackground().mutate();
            shape.setStroke(activity.getResources().getDimensionPixelOffset(R.dimen.d_1), AppUtils.getAppCorporateColor());
            submitButton.setOnClickListener(this);
            vipKeyDesc.setOnClickListener(this);
        }

        /**
         * The holder listens only to the submit button and the description, so these two cases
         * cover every click; the key is trimmed before submitVipKey, and any exception from
         * opening the link is printed and ignored.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_submit_vip_key:
                    submitVipKey(vipKeyInput.getText().toString().trim());
                    break;
                case R.id.tv_vip_key_desc:
                    try {
                        openWebLink(view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        private TextView getVipKeyDesc() {
            return vipKeyDesc;
        }

        /**
         * Reached from onClick with the description view itself, so the tag checked and the tag
         * read belong to the same view. An entry with an empty web link opens nothing; otherwise
         * the link loads in a BuyPageDialog that touches outside cannot close.
         */
        public final void openWebLink(View view) {
            if (vipKeyDesc.getTag() != null) {
                int position = Integer.valueOf(view.getTag().toString());
                ModelHomeSectionItem item = (ModelHomeSectionItem) items.get(position);
                if (!TextUtils.isEmpty(item.getWebLink())) {
                    BuyPageDialog buyPageDialog = new BuyPageDialog(activity);
                    buyPageDialog.setCanceledOnTouchOutside(false);
                    buyPageDialog.loadUrl(item.getWebLink());
                    buyPageDialog.show();
                }

            }
        }
    }

    /**
     * An empty key shows vip_key_required and sends no request. Every callback first returns if
     * the activity is finishing, so no dialog is shown on or dismissed from a closing screen.
     */
    public final void submitVipKey(String vipKey) {
        if (vipKey.equalsIgnoreCase("")) {
            new ErrorDialog(activity, activity.getResources().getString(R.string.vip_key_required)).show();
        } else {
            AppUtils.validateVipKey(activity, vipKey, new RequestCallbacks() {
                @Override
                public void requestStarted() {
                    super.requestStarted();

                    if (activity.isFinishing()) {
                        return;
                    }
                    if (progressDialog == null) {
                        progressDialog = new LoadingDialog(activity);
                    }
                    progressDialog.show();
                }

                @Override
                public void requestCompleted(Object response) {
                    if (activity.isFinishing()) {
                        return;
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    try {
                        ModelVipKeyResponse modelVipKeyResponse = (ModelVipKeyResponse) response;
                        if (modelVipKeyResponse != null) {
                            if (modelVipKeyResponse.getVipKeyInfo() != null) {
                                if (modelVipKeyResponse.getVipKeyInfo().isSuccess()) {
                                    if (modelVipKeyResponse.getVipKeyInfo().getMessage() == null)
                                        return;
                                    new SuccessDialog(activity, modelVipKeyResponse.getVipKeyInfo().getMessage(), activity.getResources().getString(R.string.congratulations),
                                            new SuccessDialog.SuccessActionListener() {
                                                @Override
                                                public void onConfirm() {
                                                    Intent intent = new Intent(activity, MainContainerActivity.class);
                                                    // Clearing the task and starting a new one rebuilds
                                                    // the main container from scratch after activation,
                                                    // and finish() closes the current screen as well.
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    activity.startActivity(intent);
                                                    activity.finish();
                                                }
                                            }).show();
                                } else {
                                    if (modelVipKeyResponse.getVipKeyInfo() == null) {
                                        return;
                                    }
                                    new ErrorDialog(activity, modelVipKeyResponse.getVipKeyInfo().getMessage()).show();
                                }
                            } else {
                                // A null or empty top-level message falls back to the generic
                                // process_failed text.
                                if (modelVipKeyResponse.getMessage() == null || modelVipKeyResponse.getMessage().equals(""))
                                    new ErrorDialog(activity, activity.getResources().getString(R.string.process_failed)).show();
                                else {
                                    new ErrorDialog(activity, modelVipKeyResponse.getMessage()).show();
                                }

                            }
                        } else if (!AppUtils.isNetworkConnected(activity)) {
                            // No answer at all: offline with nothing cached.
                            new ErrorDialog(activity, activity.getResources().getString(R.string.internet_connection_issue)).show();
                        }
                    } catch (Exception e) {
                        // Any exception, including a response that is not a ModelVipKeyResponse,
                        // leads to the connection message when offline and process_failed
                        // otherwise.
                        if (!AppUtils.isNetworkConnected(activity)) {
                            new ErrorDialog(activity, activity.getResources().getString(R.string.internet_connection_issue)).show();
                        } else {
                            new ErrorDialog(activity, activity.getResources().getString(R.string.process_failed)).show();
                        }
                    }
                }

                @Override
                public void requestEndedWithError(VolleyError error) {
                    if (activity.isFinishing()) {
                        return;
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void requestEndedWithErrorResponce(ModelErrorResponce responce) {
                    if (activity.isFinishing()) {
                        return;
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // An error dialog appears when there is no error response (a connection or
                    // generic failure message) or when it is not marked successful.
                    if (responce == null) {
                        if (!AppUtils.isNetworkConnected(activity)) {
                            new ErrorDialog(activity, activity.getResources().getString(R.string.internet_connection_issue)).show();
                        } else {
                            new ErrorDialog(activity, activity.getResources().getString(R.string.process_failed)).show();
                        }
                    } else if (!responce.isSuccess()) {
                        new ErrorDialog(activity, responce.getMessage()).show();
                    }
                }
            });
        }
    }
}
