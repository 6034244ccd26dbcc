/*
 * Shows one merchant's detail screen. readIntentExtras stores the launching model,
 * fetchMerchantDetails turns it into four request parameters and asks the deal-details endpoint,
 * and populateMerchant builds the list sections from the parsed merchantInfo on a TaskThread. When
 * the device is offline, loadMerchantDetail asks WishListUpdater for a stored copy instead. Header
 * icons and the bottom button go through onClick, list rows through DetailItemClickListener, map
 * events through the MapEventListener callbacks, and cab price and time updates through
 * onPricesLoaded and onTimesLoaded. The unlock flow (sign-in, ProductUnlockDialog and the
 * BROADCAST_PRODUCT_UNLOCKED receiver) ends by refetching the details, and most actions log an
 * analytics event named after merchantType.
 */
package com.zalmefen.merchants;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;

import app.adapters.MerchantDetailAdapter;
import app.categories.FavouriteCountTask;
import app.categories.UberPickupFallbackListener;
import app.categories.UberPickupListener;
import app.categories.UberRideHelper;
import app.categories.WishListDetailLoader;
import app.categories.WishListManager;
import app.categories.WishListUpdater;
import app.dialogs.ErrorDialog;
import app.dialogs.ProductUnlockDialog;
import app.dialogs.SavingsCongratulationsDialog;
import app.dialogs.UberProductsDialog;
import app.dialogs.WebViewDialog;
import app.listeners.MapEventListener;
import app.listeners.SelectionMarkerListener;
import app.listeners.ValueHolder;
import app.merchant.detail.DetailItemClickListener;
import app.merchant.detail.MerchantDetailSectionBuilder;
import app.merchant.detail.RedeemOfferDialog;
import app.merchant.detail.SelectionStateUpdater;
import app.network.ApiUrls;
import app.network.RequestCallbacks;
import app.network.RequestHelper;
import app.profile.ConfigFetchThread;
import app.profile.TaskThread;
import app.profile.ItemClickTouchListener;
import app.profile.TaskCallbacks;
import app.session.UserSession;
import app.text.helpers.StringHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.VolleyError;
import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.customlibs.recyclerviewpager.PullZoomRecyclerView;
import com.zalmefen.models.ModelCabServiceDetail;
import com.zalmefen.models.ModelDeepLinkMerchantInfo;
import com.zalmefen.models.ModelHomeTile;
import com.zalmefen.models.ModelMerchantDetailResponce;
import com.zalmefen.models.ModelMerchantExtendedDetail;
import com.zalmefen.models.ModelMerchantInfo;
import com.zalmefen.models.ModelMerchantLocation;
import com.zalmefen.models.ModelMerchantOffer;
import com.zalmefen.models.ModelOutletItem;
import com.zalmefen.models.ModelThingsToDoItem;
import com.zalmefen.models.ModelTourActivityMerchantItem;
import com.zalmefen.models.ModelUberPriceApiResult;
import com.zalmefen.models.ModelUberTimeApiResult;
import com.zalmefen.models.ModelWishListItem;
import com.zalmefen.skywards.AppClass;
import com.zalmefen.skywards.R;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMerchantDetail extends AppCompatActivity implements UberRideHelper.UberRideCallback, View.OnClickListener, MapEventListener {
    /**
     * Section rows shown by the list, read by the cab-estimate callbacks and by showOfferDialog.
     * This class only reads it. While it is null, the cab-estimate callbacks do nothing and
     * showOfferDialog has no rows to take a fallback location from.
     */
    public List<Object> items;
    public View bottomContainer;
    public PullZoomRecyclerView recycler;
    public AppCompatImageView favouriteIcon;
    /**
     * Data from the last successful detail load, from the network or from the stored copy. Most
     * click handlers skip their main action while it is null, and populateMerchant expects it to
     * be set.
     */
    public ModelMerchantInfo merchantInfo;
    public ProgressBar progressBar;
    public ModelOutletItem outletItem;
    public ModelThingsToDoItem thingsToDoItem;
    public ModelTourActivityMerchantItem tourItem;
    public ModelHomeTile homeTile;
    public AppCompatImageView callIcon;
    public AppCompatImageView webIcon;
    public AppCompatButton bottomButton;
    public TextView viewTicketsText;
    public LinearLayoutManager layoutManager;
    public MerchantDetailAdapter adapter;
    public ModelWishListItem wishListItem;
    public ModelDeepLinkMerchantInfo deepLinkInfo;
    /**
     * Built in onCreate with this activity as both host and callback. It holds the times and
     * prices lists that onOffsetChanged reads to choose which dialog to show.
     */
    public UberRideHelper uberManager;

    /**
     * These four identify the item in the detail request and in every analytics payload.
     * fetchMerchantDetails clears them and fills them again on each load, so they always describe
     * the current source model.
     */
    public String itemId;
    public String dataSource;
    public String itemType;
    public String itemCode;

    /**
     * Item type of the launching model, set by readIntentExtras. It chooses the bottom-button
     * action and forms the analytics event name: "ego" gives "ego_detail". The click handlers call
     * equals on it, so they rely on it being set before any click arrives.
     */
    public String merchantType = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_detail);
        AppUtils.applyStatusBarColor(this);

        AppUtils.setViewBackgroundColor(findViewById(R.id.rl_header_merchant_detail));
        progressBar = (ProgressBar) findViewById(R.id.progressbar_loading_merchant);
        AppUtils.tintProgressBar(progressBar);

        ImageView iconBack = (ImageView) findViewById(R.id.iv_back);
        AppUtils.tintIconColorDrawable(iconBack.getDrawable());
        iconBack.setOnClickListener(this);

        bottomButton = (AppCompatButton) findViewById(R.id.btn_bottom_merchant_detail);
        bottomButton.setOnClickListener(this);
        AppUtils.tintDrawable(bottomButton.getBackground());

        callIcon = (AppCompatImageView) findViewById(R.id.iv_call);
        AppUtils.tintIconColorDrawable(callIcon.getDrawable());
        callIcon.setOnClickListener(this);

        webIcon = (AppCompatImageView) findViewById(R.id.iv_web);
        AppUtils.tintIconColorDrawable(webIcon.getDrawable());
        webIcon.setOnClickListener(this);

        favouriteIcon = (AppCompatImageView) findViewById(R.id.iv_favourite);
        AppUtils.setHeartIcon(this, favouriteIcon);
        favouriteIcon.setOnClickListener(this);

        viewTicketsText = (TextView) findViewById(R.id.tv_view_tickets);
        viewTicketsText.setOnClickListener(this);

        bottomContainer = findViewById(R.id.rl_bottom_container);

        recycler = (PullZoomRecyclerView) findViewById(R.id.recycler_merchant_detail);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);

        adapter = new MerchantDetailAdapter(this, recycler);
        recycler.setAdapter(adapter);

        adapter.actionListener = this;

        // Taps on list rows are turned into item clicks and handled by a DetailItemClickListener
        // that is given this activity.
        recycler.getRecyclerView().addOnItemTouchListener(new ItemClickTouchListener(this, new DetailItemClickListener(this)));

        uberManager = new UberRideHelper(this, this);

        // Must run before fetchMerchantDetails, which reads the model fields filled here. It must
        // also run after favouriteIcon is looked up, because a deep-link launch hides that icon.
        readIntentExtras();

        fetchMerchantDetails();
        // Notify on unlocked
        IntentFilter filter = new IntentFilter();
        // Registered here and removed in onDestroy. While the screen is open, the receiver reacts
        // to unlocks that finish in other screens.
        filter.addAction("BROADCAST_PRODUCT_UNLOCKED");
        LocalBroadcastManager.getInstance(this).registerReceiver(unlockReceiver, filter);
    }

    /**
     * Each start overload stores its model under the model class's name. readIntentExtras checks
     * these same keys to learn which kind of source opened the screen.
     */
    public static void start(Context context, ModelThingsToDoItem item) {
        Intent intent = new Intent(context, ActivityMerchantDetail.class);
        Bundle extras = new Bundle();
        extras.putSerializable(ModelThingsToDoItem.class.getName(), item);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    public static void start(Activity context, ModelWishListItem item) {
        Intent intent = new Intent(context, ActivityMerchantDetail.class);
        Bundle extras = new Bundle();
        extras.putSerializable(ModelWishListItem.class.getName(), item);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    public static void start(Context context, ModelDeepLinkMerchantInfo deepLinkInfo) {
        Intent intent = new Intent(context, ActivityMerchantDetail.class);
        Bundle extras = new Bundle();
        extras.putSerializable(ModelDeepLinkMerchantInfo.class.getName(), deepLinkInfo);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    public static void start(Context context, ModelHomeTile homeTile) {
        Intent intent = new Intent(context, ActivityMerchantDetail.class);
        Bundle extras = new Bundle();
        extras.putSerializable(ModelHomeTile.class.getName(), homeTile);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    public static void start(Context context, ModelOutletItem outletItem) {
        Intent intent = new Intent(context, ActivityMerchantDetail.class);
        Bundle extras = new Bundle();
        extras.putSerializable(ModelOutletItem.class.getName(), outletItem);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * Launches from a fragment with request code 33, so the fragment receives the result. This
     * screen sets RESULT_OK before closing itself when the item comes back empty or the request
     * fails with an HTTP status.
     */
    public static void startForResult(Fragment context, ModelWishListItem model) {
        Intent intent = new Intent(context.getContext(), ActivityMerchantDetail.class);
        Bundle extras = new Bundle();
        extras.putSerializable(ModelWishListItem.class.getName(), model);
        intent.putExtras(extras);

        context.startActivityForResult(intent, 33);
    }

    public final void fetchMerchantDetails() {
        // Clearing the four fields first keeps values from an earlier source out of a new request.
        // The first non-null model wins, in the order thingsToDo, outlet, tour, wishlist, home
        // tile, deep link. With none of them set, all four stay null.
        dataSource = null;
        itemId = null;
        itemType = null;
        itemCode = null;
        if (thingsToDoItem != null) {
            dataSource = thingsToDoItem.getDataSource();
            // Appending "" gives the string form of the id for the query, so 42 becomes "42".
            itemId = thingsToDoItem.getItemId() + "";
            itemType = thingsToDoItem.getItemType();
            itemCode = thingsToDoItem.getItemCode();
        } else if (outletItem != null) {
            dataSource = outletItem.getDataSource();
            itemId = outletItem.getItem_id() + "";
            itemType = outletItem.getItem_type();
            itemCode = outletItem.getItem_code();
        } else if (tourItem != null) {
            dataSource = tourItem.getData_source();
            itemId = tourItem.getItem_id() + "";
            itemType = tourItem.getItem_type();
            itemCode = tourItem.getItem_code();
        } else if (wishListItem != null) {
            dataSource = wishListItem.getDataSource();
            itemId = wishListItem.getItemId() + "";
            itemType = wishListItem.getItemType();
            itemCode = wishListItem.getItemCode();
        } else if (homeTile != null) {
            dataSource = homeTile.getData_source();
            itemId = homeTile.getItem_id() + "";
            itemType = homeTile.getItem_type();
            itemCode = homeTile.getItem_code();
        } else if (deepLinkInfo != null) {
            dataSource = deepLinkInfo.getDataSource();
            itemId = deepLinkInfo.getItemId() + "";
            itemType = deepLinkInfo.getItemType();
            itemCode = deepLinkInfo.getItemCode();
        }

        // Starts the favourite-state lookup for the item code alongside the detail request built
        // below.
        checkWishlist(itemCode);

        RequestCallbacks callBack = new RequestCallbacks() {
            @Override
            public void requestStarted() {
                if (progressBar != null)
                    progressBar.setVisibility(View.VISIBLE);

                // Hides the bottom bar for the whole request; nothing in this callback shows it
                // again.
                bottomContainer.setVisibility(View.GONE);
            }

            @Override
            public void requestCompleted(Object response) {
                // A result that arrives after finish() has been called, or that is not a
                // ModelMerchantDetailResponce, only hides the spinner.
                if (!isFinishing() && response != null && response instanceof ModelMerchantDetailResponce) {
                    ModelMerchantDetailResponce merchantDetailResponce = (ModelMerchantDetailResponce) response;
                    merchantInfo = merchantDetailResponce.getData();
                    if (merchantInfo != null) {
                        populateMerchant(ActivityMerchantDetail.this);
                    } else {
                        // A response without data means the item no longer exists. If the screen
                        // was opened from the wishlist, that entry is removed, and the screen
                        // closes with RESULT_OK.
                        hideProgress(ActivityMerchantDetail.this);
                        if (wishListItem != null) {
                            WishListUpdater.getInstance().toggleWishListItem(ActivityMerchantDetail.this, wishListItem, false);
                        }
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                } else {
                    hideProgress(ActivityMerchantDetail.this);
                }
            }

            @Override
            public void requestEndedWithError(VolleyError error) {
                hideProgress(ActivityMerchantDetail.this);
                // Offline, the stored copy is tried. This branch does not return, so the status
                // checks below still run, but a failure with no network response passes both of
                // them.
                if (!AppUtils.isNetworkConnected(ActivityMerchantDetail.this)) {
                    loadMerchantDetail(dataSource);
                }
                // A 403 logs the user out and returns before the next check, so a forbidden
                // response never removes the wishlist entry.
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                    UserSession.logout(ActivityMerchantDetail.this);
                    return;
                }
                // Any other HTTP status, such as 404 or 500, is handled like empty data: the
                // wishlist entry is removed and the screen closes with RESULT_OK.
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode > 0) {
                    if (wishListItem != null) {
                        WishListUpdater.getInstance().toggleWishListItem(ActivityMerchantDetail.this, wishListItem, false);
                    }
                    setResult(Activity.RESULT_OK);
                    finish();
                    return;
                }

            }
        };

        // The query carries the common parameters, the four identifiers and, when available, the
        // coordinates.
        Uri.Builder requestUri = Uri.parse(ApiUrls.getDealDetailsUrl()).buildUpon();
        AppUtils.appendCommonParams(this, requestUri);
        requestUri.appendQueryParameter("data_source", dataSource);
        requestUri.appendQueryParameter("item_id", itemId);
        requestUri.appendQueryParameter("item_code", itemCode);
        requestUri.appendQueryParameter("item_type", itemType);
        // Coordinates
        String latitude = AppUtils.getLatitude();
        // A coordinate is sent only when its string is not exactly "0". The two are checked
        // separately, so one can be sent without the other.
        if (!latitude.equals("0")) {
            requestUri.appendQueryParameter("latitude", latitude);
        }
        String longitude = AppUtils.getLongitude();
        if (!longitude.equals("0")) {
            requestUri.appendQueryParameter("longitude", longitude);
        }
        // The response is parsed into ModelMerchantDetailResponce and delivered to the callback
        // above.
        RequestHelper.enqueueGet(ModelMerchantDetailResponce.class, requestUri.toString(), callBack);
        StringHelper.appendUriBuilder(requestUri, new StringBuilder("Url : "));
    }

    public static void hideProgress(ActivityMerchantDetail detail) {
        if (detail.progressBar != null)
            detail.progressBar.setVisibility(View.GONE);
    }

    public static void onSectionsLoaded(ActivityMerchantDetail detail) {
        hideProgress(detail);
    }


    /**
     * Both callers in this class set a non-null merchantInfo before calling. Only the icon updates
     * are guarded; the adapter and the id list below use merchantInfo as it is.
     */
    public static void populateMerchant(ActivityMerchantDetail detail) {
        if (detail.merchantInfo != null) {
            // This method only ever shows the call and web icons. An empty contact number or
            // website leaves each icon as it was, so after a refresh it keeps its earlier
            // visibility.
            if (detail.merchantInfo.getContactNo() != null && !detail.merchantInfo.getContactNo().equals("")) {
                detail.callIcon.setVisibility(View.VISIBLE);
            }
            if (detail.merchantInfo.getWebsiteUrl() != null && !detail.merchantInfo.getWebsiteUrl().equals("")) {
                detail.webIcon.setVisibility(View.VISIBLE);
            }
        }
        detail.adapter.setMerchantInfo(detail.merchantInfo);

        // The list holds merchantInfo first and then the source item's id. A tour or deep-link
        // launch adds no id, so the list then has one element.
        List<Object> ids = new ArrayList<>();
        ids.add(detail.merchantInfo);
        if (detail.thingsToDoItem != null) {
            ids.add(detail.thingsToDoItem.getId());
        } else if (detail.outletItem != null) {
            ids.add(detail.outletItem.getId());
        } else if (detail.wishListItem != null) {
            ids.add(detail.wishListItem.getId());
        } else if (detail.homeTile != null) {
            ids.add(detail.homeTile.getId());
        }
        // MerchantDetailSectionBuilder builds the sections from these inputs on a background
        // thread.
        TaskThread thread = new TaskThread(detail, ids, new MerchantDetailSectionBuilder(detail));
        thread.start();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Web, call and favourite always log an event after their action,
        // the bottom button logs only when it shows the unlock label, and back and view-tickets
        // log nothing.
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_web) {
            // The dialog opens only when a website URL exists, but click_website is logged either
            // way.
            if (merchantInfo != null && merchantInfo.getWebsiteUrl() != null) {
                WebViewDialog webDialog = new WebViewDialog(this);
                webDialog.setCanceledOnTouchOutside(true);
                webDialog.showTitle(merchantInfo.getTitle());
                webDialog.loadContent(merchantInfo.getWebsiteUrl(), false);
                webDialog.show();
            }
            JSONObject params = new JSONObject();
            try {
                params.put("item_id", itemId);
                params.put("item_source", dataSource);
                params.put("item_type", itemType);
                params.put("item_code", itemCode);
                // The extra ids depend on merchantType. "viator_tour" adds the tour code as
                // product_code. "ego" adds the source item's id as merchant_id, taken from
                // thingsToDoItem first and otherwise from homeTile. Other types add nothing. The
                // other handlers repeat this pattern.
                if (merchantType.equals("viator_tour") && merchantInfo != null) {
                    params.put("product_code", merchantInfo.getTourCode());
                } else if (merchantType.equals("ego") && thingsToDoItem != null) {
                    params.put("merchant_id", thingsToDoItem.getItemId());
                } else if (merchantType.equals("ego") && homeTile != null) {
                    params.put("merchant_id", homeTile.getItem_id());
                }
                AnalyticsEventJsonHandler.logEvent(String.format("%s_detail", merchantType), "click_website", params, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.iv_call) {
            if (merchantInfo != null) {
                try {
                    // An ACTION_VIEW intent on a tel: URI opens the dialer with the number filled
                    // in, without placing the call. When no app can handle it, a short toast is
                    // shown instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri data = Uri.parse("tel:" + merchantInfo.getContactNo());
                    intent.setData(data);
                    startActivity(intent);
                } catch (ActivityNotFoundException ae) {
                    Toast.makeText(this, "Call not supported", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            JSONObject params = new JSONObject();
            try {
                params.put("item_id", itemId);
                params.put("item_source", dataSource);
                params.put("item_type", itemType);
                params.put("item_code", itemCode);
                if (merchantType.equals("viator_tour") && merchantInfo != null) {
                    params.put("product_code", merchantInfo.getTourCode());
                } else if (merchantType.equals("ego") && thingsToDoItem != null) {
                    params.put("merchant_id", thingsToDoItem.getItemId());
                } else if (merchantType.equals("ego") && homeTile != null) {
                    params.put("merchant_id", homeTile.getItem_id());
                }
                AnalyticsEventJsonHandler.logEvent(String.format("%s_detail", merchantType), "click_phone", params, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.iv_favourite) {
            boolean added;
            // The requested state is the opposite of the icon's current selection. The updater
            // method matches the source model, checked in the same order as fetchMerchantDetails.
            // A deep-link launch reaches no updater and counts as not added.
            if (thingsToDoItem != null) {
                added = WishListUpdater.getInstance().updateThingsToDoFavourite(this, thingsToDoItem, !v.isSelected());
            } else if (outletItem != null) {
                added = WishListUpdater.getInstance().updateOutletFavourite(this, outletItem, !v.isSelected());
            } else if (tourItem != null) {
                added = WishListUpdater.getInstance().updateTourActivityFavourite(this, tourItem, !v.isSelected());
            } else if (wishListItem != null) {
                added = WishListUpdater.getInstance().toggleWishListItem(this, wishListItem, !v.isSelected());
            } else if (homeTile != null) {
                added = WishListUpdater.getInstance().updateHomeTileFavourite(this, homeTile, !v.isSelected());
            } else {
                added = false;
            }
            // The icon flips only when the updater reports success, so a refused change leaves the
            // heart as it was.
            if (added)
                v.setSelected(!v.isSelected());
            try {
                JSONObject params = new JSONObject();
                params.put("item_id", itemId);
                params.put("item_source", dataSource);
                params.put("item_type", itemType);
                params.put("item_code", itemCode);
                // Unlike the other handlers, the tour check here reads itemType instead of
                // merchantType, and all extra ids are skipped when itemType is null.
                if (itemType != null) {
                    if (itemType.equals("viator_tour") && merchantInfo != null) {
                        params.put("product_code", merchantInfo.getTourCode());
                    } else if (merchantType.equals("ego") && thingsToDoItem != null) {
                        params.put("merchant_id", thingsToDoItem.getItemId());
                    } else if (merchantType.equals("ego") && homeTile != null) {
                        params.put("merchant_id", homeTile.getItem_id());
                    }
                }
                AnalyticsEventJsonHandler.logEvent(String.format("%s_detail", merchantType), "add_wishlist", params, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (v.getId() == R.id.tv_view_tickets) {
            // Builds a link of the form <app_scheme>://<my_tickets_deeplink>?product_code=<code>,
            // so tour code X1 gives a link ending in ?product_code=X1. The link is started only if
            // some activity resolves it.
            if (merchantInfo != null && merchantInfo.getTourCode() != null) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(String.format(Locale.ENGLISH, "%s://%s?product_code=%s",
                                    getResources().getString(R.string.app_scheme),
                                    getResources().getString(R.string.my_tickets_deeplink), merchantInfo.getTourCode())));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }

        } else if (v.getId() == R.id.btn_bottom_merchant_detail) {
            // Offline, an error dialog replaces the action and no event is logged.
            if (!AppUtils.isNetworkConnected(this)) {
                new ErrorDialog(this, getResources().getString(R.string.internet_connection_issue)).show();
                return;
            }

            if (merchantInfo != null) {
                // For "ego", an unpurchased deal needs sign-in before the unlock prompt. The
                // prompt appears at once when requireSignIn returns true; otherwise
                // onActivityResult shows it when request 21152 succeeds. A purchased deal does
                // nothing here. For "viator_tour", the availability flow in onShow runs.
                if (merchantType.equals("ego")) {
                    if (!merchantInfo.getIsPurchased()) {
                        if (UserSession.requireSignIn(this, 21152)) {
                            showLoginPrompt();
                        }
                    }
                } else if (merchantType.equals("viator_tour")) {
                    onShow();
                }
            }
            JSONObject params = new JSONObject();
            try {
                params.put("item_id", itemId);
                params.put("item_source", dataSource);
                params.put("item_type", itemType);
                params.put("item_code", itemCode);
                // The unlock event is logged only when the button's current label equals the
                // unlock_deal_pack string, so it depends on how the button was last labelled.
                if (bottomButton.getText().toString().equals(getString(R.string.unlock_deal_pack)) && merchantInfo != null) {
                    params.put("merchant_id", merchantInfo.getId());
                    params.put("deal_id", merchantInfo.getProductID());
                    AnalyticsEventJsonHandler.logEvent(String.format("%s_detail", merchantType), "click_unlock_deal", params, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 21174: once a user id is stored, the config is fetched again, and the details
        // reload if requireProductUnlock returns true.
        if (requestCode == 21174 && resultCode == Activity.RESULT_OK) {
            if (UserSession.getStringPref("user_id", null) != null) {
                // The config thread gets the application context, while its callback still works
                // on this activity.
                new ConfigFetchThread(AppClass.appContext, new TaskCallbacks() {
                    @Override
                    public void onSuccess(Context context) {
                        if (UserSession.requireProductUnlock(ActivityMerchantDetail.this))
                            refreshDetails(ActivityMerchantDetail.this);
                    }
                }).start();
            }
        }
        // Request 2702 is the code onShow passes to requireLoginActivity. After the config
        // refresh, the tour info that was asked for before login opens, if requireProductUnlock
        // returns true.
        if (requestCode == 2702 && resultCode == Activity.RESULT_OK) {
            if (UserSession.getStringPref("user_id", null) != null) {
                new ConfigFetchThread(AppClass.appContext, new TaskCallbacks() {
                    @Override
                    public void onSuccess(Context context) {
                        if (UserSession.requireProductUnlock(ActivityMerchantDetail.this))
                            uberManager.showTourInfo(merchantInfo);
                    }
                }).start();
            }
        }
        // Request 21152 comes from requireSignIn in the unlock paths. Offline, the connection
        // error is shown instead of the prompt; online, the prompt appears only if a user id is
        // stored.
        if (requestCode == 21152 && resultCode == Activity.RESULT_OK) {
            if (!AppUtils.isNetworkConnected(this)) {
                new ErrorDialog(this, getResources().getString(R.string.internet_connection_issue)).show();
                return;
            } else {
                if (UserSession.getStringPref("user_id", null) != null) {
                    showLoginPrompt();
                }
            }
        }
    }

    @Override
    public void onShow() {
        // Set before the login check, so that an unlock broadcast arriving later can still open
        // the tour info the user asked for.
        pendingAvailabilityCheck = true;
        // When requireLoginActivity returns true, the tour info opens now and click_check_avail is
        // logged with the tour code and deal id. Otherwise the login result comes back as request
        // 2702.
        if (UserSession.requireLoginActivity(this, 2702)) {
            if (merchantInfo != null) {
                uberManager.showTourInfo(merchantInfo);
                try {
                    JSONObject params = new JSONObject();
                    params.put("item_id", itemId);
                    params.put("item_source", dataSource);
                    params.put("item_type", itemType);
                    params.put("item_code", itemCode);
                    if (merchantInfo != null && itemType != null && itemType.equals("viator_tour")) {
                        params.put("product_code", merchantInfo.getTourCode());
                        params.put("deal_id", merchantInfo.getProductID());
                    }
                    AnalyticsEventJsonHandler.logEvent(String.format("%s_detail", merchantType), "click_check_avail", params, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }


    public void loadMerchantDetail(String dataSource) {
        // Offline fallback. Without a key, as with a deep-link launch, nothing is loaded.
        String key = buildItemKey();
        if (key == null)
            return;
        WishListUpdater wishlistManager = WishListUpdater.getInstance();
        // The callback joins the updater's shared pendingListeners before the loader starts, so it
        // is already in place when the loader, which gets the same updater, runs.
        wishlistManager.pendingListeners.add(new WishListUpdater.MerchantDetailListener() {
            @Override
            public void onMerchantDetailLoaded(ModelMerchantDetailResponce response) {
                if (response != null) {
                    merchantInfo = response.getData();
                    if (merchantInfo != null) {
                        // On success loaded
                        populateMerchant(ActivityMerchantDetail.this);
                    }
                }
            }
        });

        // A bare wishlist item serves as the lookup query. Its id is the key, together with
        // language, data source and the user id; with no stored user, the default "0" parses to 0.
        ModelWishListItem item = new ModelWishListItem();
        item.setLanguage(AppUtils.getSystemLanguage());
        item.setId(key);
        item.setLanguage(AppUtils.getSystemLanguage());
        item.setDataSource(dataSource);
        item.setFavUserID(Integer.valueOf(UserSession.getStringPref("user_id", "0")));
        // The thread runs with the application context, not the activity.
        TaskThread thread = new TaskThread(AppClass.appContext, item, new WishListDetailLoader(wishlistManager));
        thread.start();

    }

    /**
     * Builds the same payload as the click events, and also adds attraction_id for
     * "viator_attraction" merchants, then logs select_item.
     */
    public final void logSelectItem() {
        try {
            JSONObject params = new JSONObject();
            params.put("item_id", itemId);
            params.put("item_source", dataSource);
            params.put("item_type", itemType);
            params.put("item_code", itemCode);
            if (merchantType.equals("viator_tour") && merchantInfo != null) {
                params.put("product_code", merchantInfo.getTourCode());
            } else if (merchantType.equals("viator_attraction") && merchantInfo != null) {
                params.put("attraction_id", merchantInfo.getAttractionId());
            } else if (merchantType.equals("ego") && thingsToDoItem != null) {
                params.put("merchant_id", thingsToDoItem.getItemId());
            } else if (merchantType.equals("ego") && homeTile != null) {
                params.put("merchant_id", homeTile.getItem_id());
            }
            AnalyticsEventJsonHandler.logEvent(String.format("%s_detail", merchantType), "select_item", params, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPricesLoaded(List<ModelUberPriceApiResult.ModelUberPriceObject> prices) {
        // Nothing is updated until the section list exists.
        if (items != null) {
            // Update UI for Uber selection
            for (int i = 0; i < items.size(); i++) {
                Object item = items.get(i);
                if (item instanceof ModelMerchantExtendedDetail) {
                    ModelMerchantExtendedDetail detail = (ModelMerchantExtendedDetail) item;
                    if (detail.getCabServiceDetail() != null) {
                        if (prices != null && prices.size() > 0) {
                            detail.getCabServiceDetail().setPrice(prices.get(0).getEstimate());
                        }

                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }

            // The adapter keeps its own cab block for row 0, created on first use, so the header
            // row shows the same price.
            if (adapter != null && prices != null && prices.size() > 0) {
                if (adapter.cabServiceDetail == null)
                    adapter.cabServiceDetail = new ModelCabServiceDetail();
                adapter.cabServiceDetail.setPrice(prices.get(0).getEstimate());
                adapter.notifyItemChanged(0);
            }
        }
    }

    @Override
    public void onTimesLoaded(List<ModelUberTimeApiResult.ModelUberTimeObject> times) {
        if (items != null) {
            // Update UI for Uber selection
            for (int i = 0; i < items.size(); i++) {
                Object item = items.get(i);
                if (item instanceof ModelMerchantExtendedDetail) {
                    ModelMerchantExtendedDetail detail = (ModelMerchantExtendedDetail) item;
                    if (detail.getCabServiceDetail() != null) {
                        if (times != null && times.size() > 0) {
                            // Integer division by 60 with a floor of 1: an estimate of 150 gives
                            // 2, and 45 gives 0, which is shown as 1.
                            long inMints = times.get(0).getEstimate() / 60;
                            if (inMints < 1)
                                inMints = 1;
                            detail.getCabServiceDetail().setTime(String.format(Locale.ENGLISH, getResources().getString(R.string.in_mints), inMints));
                        }
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }

            // Mirrors the row update for the adapter's own cab block at row 0, with the same
            // division and the same floor of 1.
            if (adapter != null && times != null && times.size() > 0) {
                long inMints = times.get(0).getEstimate() / 60;
                if (inMints < 1)
                    inMints = 1;
                if (adapter.cabServiceDetail == null)
                    adapter.cabServiceDetail = new ModelCabServiceDetail();
                adapter.cabServiceDetail.setTime(String.format(Locale.ENGLISH, getResources().getString(R.string.in_mints), inMints));
                adapter.notifyItemChanged(0);
            }
        }
    }

    public void readIntentExtras() {
        // Assumes extras exist, which every start overload provides. Keys are checked in the order
        // outlet, thingsToDo, tour, wishlist, home tile, deep link, and each model found
        // overwrites merchantType. With several extras, the last one checked sets the type, while
        // fetchMerchantDetails takes thingsToDo first.
        if (getIntent().getExtras().containsKey(ModelOutletItem.class.getName())) {
            Object outlet = getIntent().getExtras().getSerializable(ModelOutletItem.class.getName());
            outletItem = (ModelOutletItem) outlet;
            if (outletItem != null) {
                merchantType = outletItem.getItem_type();
            }
        }
        if (getIntent().getExtras().containsKey(ModelThingsToDoItem.class.getName())) {
            Object thingToDo = getIntent().getExtras().getSerializable(ModelThingsToDoItem.class.getName());
            thingsToDoItem = (ModelThingsToDoItem) thingToDo;
            if (thingsToDoItem != null) {
                merchantType = thingsToDoItem.getItemType();
            }
        }

        if (getIntent().getExtras().containsKey(ModelTourActivityMerchantItem.class.getName())) {
            Object tour = getIntent().getExtras().getSerializable(ModelTourActivityMerchantItem.class.getName());
            tourItem = (ModelTourActivityMerchantItem) tour;
            if (tourItem != null) {
                merchantType = tourItem.getItem_type();
            }
        }

        if (getIntent().getExtras().containsKey(ModelWishListItem.class.getName())) {
            wishListItem = (ModelWishListItem) getIntent().getExtras().getSerializable(ModelWishListItem.class.getName());
            if (wishListItem != null) {
                merchantType = wishListItem.getItemType();
            }
        }

        if (getIntent().getExtras().containsKey(ModelHomeTile.class.getName())) {
            homeTile = (ModelHomeTile) getIntent().getExtras().getSerializable(ModelHomeTile.class.getName());
            if (homeTile != null) {
                merchantType = homeTile.getItem_type();
            }
        }

        if (getIntent().getExtras().containsKey(ModelDeepLinkMerchantInfo.class.getName())) {
            deepLinkInfo = (ModelDeepLinkMerchantInfo) getIntent().getExtras().getSerializable(ModelDeepLinkMerchantInfo.class.getName());
            if (deepLinkInfo != null) {
                merchantType = deepLinkInfo.getItemType();
            }
            // A deep-link launch has no favourite path in onClick, so the heart is hidden.
            favouriteIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Key for the stored-detail lookup: the item code, which is the id WishListUpdater stores the
     * detail under. The order here checks outletItem before thingsToDoItem, and deepLinkInfo
     * yields null. Only the wishlist branch returns the id as is; in the others, key + "" turns a
     * null code into "null".
     */
    public String buildItemKey() {
        String key = null;
        if (outletItem != null && outletItem.getItem_type() != null) {
            if (!outletItem.getItem_type().equals("viator_tour")) {
                key = outletItem.getItem_code();
            } else {
                key = outletItem.getItem_code();
            }
        } else if (thingsToDoItem != null && thingsToDoItem.getItemType() != null) {
            if (!thingsToDoItem.getItemType().equals("viator_tour")) {
                key = thingsToDoItem.getItemCode();
            } else {
                key = thingsToDoItem.getItemCode();
            }
        } else if (tourItem != null && tourItem.getItem_type() != null) {
            if (tourItem.getItem_type().equals("viator_tour")) {
                key = tourItem.getItem_code();
            } else {
                key = tourItem.getItem_code();
            }
        } else if (wishListItem != null) {
            return wishListItem.getId();
        } else if (homeTile != null && homeTile.getItem_type() != null) {
            if (!homeTile.getItem_type().equals("viator_tour")) {
                key = homeTile.getItem_code();
            } else {
                key = homeTile.getItem_code();
            }
        } else {
            return null;
        }
        return key + "";
    }

    public final void checkWishlist(String code) {
        // SelectionStateUpdater receives the result for this screen. A signed-in user gets a
        // background FavouriteCountTask for the code; a guest gets 0 handed straight to the
        // listener with no lookup.
        WishListManager wishlistManager = new WishListManager(this);
        wishlistManager.listener = new SelectionStateUpdater(this);
        if (UserSession.getStringPref("user_id", null) != null) {
            TaskThread thread = new TaskThread(wishlistManager.context, code, new FavouriteCountTask(wishlistManager));
            thread.start();
        } else {
            ValueHolder listener = wishlistManager.listener;
            if (listener != null) {
                listener.setTimestamp(0L);
            }
        }
    }

    @Override
    public void onTitleChanged(String title) {
        // The title argument becomes the analytics action under the usual <merchantType>_detail
        // event name. itemType is compared with equals, so it must be set; any exception is only
        // printed.
        try {
            JSONObject params = new JSONObject();
            params.put("item_id", itemId);
            params.put("item_source", dataSource);
            params.put("item_type", itemType);
            params.put("item_code", itemCode);
            if (itemType.equals("viator_tour") && merchantInfo != null) {
                params.put("product_code", merchantInfo.getTourCode());
            } else if (merchantType.equals("ego") && thingsToDoItem != null) {
                params.put("merchant_id", thingsToDoItem.getItemId());
            } else if (merchantType.equals("ego") && homeTile != null) {
                params.put("merchant_id", homeTile.getItem_id());
            }
            AnalyticsEventJsonHandler.logEvent(String.format("%s_detail", merchantType), title, params, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same unlock flow as onDismiss. The event is logged only when the prompt is shown.
     */
    @Override
    public void onSubtitleChanged(String title) {
        if (merchantInfo != null) {
            if (UserSession.requireSignIn(this, 21152)) {
                showLoginPrompt();
                try {
                    JSONObject params = new JSONObject();
                    params.put("item_id", itemId);
                    params.put("item_source", dataSource);
                    params.put("item_type", itemType);
                    params.put("item_code", itemCode);
                    AnalyticsEventJsonHandler.logEvent(String.format("%s_detail", merchantType), "click_unlock_deal", params, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onOffsetChanged(float progress, float touchLimit) {
        // Nothing happens without a merchant title. progress and touchLimit are passed unchanged
        // to the products dialog or to openUber.
        if (merchantInfo != null && merchantInfo.getTitle()!=null) {
            UberRideHelper helper = uberManager;
            String title = merchantInfo.getTitle();
            String uberClientId = merchantInfo.getUberClientId();
            Dialog dialog;
            // Checks run in order. Offline shows the connection error; null times shows
            // wait_for_loading; an empty times list shows all_cars_are_full. Otherwise a products
            // dialog opens.
            if (!AppUtils.isNetworkConnected(helper.activity)) {
                dialog = new ErrorDialog(helper.activity, helper.activity.getResources().getString(R.string.internet_connection_issue));
                dialog.show();
            } else {
                List<ModelUberTimeApiResult.ModelUberTimeObject> times = helper.times;
                if (times == null) {
                    dialog = new ErrorDialog(helper.activity, helper.activity.getResources().getString(R.string.wait_for_loading));
                    dialog.show();
                } else if (times.size() != 0) {
                    Dialog productsDialog;
                    // With no prices, the dialog is built from times with UberPickupListener. With
                    // prices present, it is built from prices with UberPickupFallbackListener, and
                    // an empty price list opens no dialog.
                    if (helper.prices == null && helper.times.size() > 0) {
                        productsDialog = new UberProductsDialog(helper.activity, null, helper.times, progress, touchLimit, title, uberClientId, new UberPickupListener(helper));
                        productsDialog.show();
                    } else {
                        List<ModelUberPriceApiResult.ModelUberPriceObject> prices = helper.prices;
                        if (prices == null) {
                            helper.openUber("", uberClientId, title, progress, touchLimit);
                        } else if (prices.size() > 0) {
                            productsDialog = new UberProductsDialog(helper.activity, helper.prices, null, progress, touchLimit, title, uberClientId, new UberPickupFallbackListener(helper));
                            productsDialog.show();
                        }
                    }
                } else {
                    dialog = new ErrorDialog(helper.activity, helper.activity.getResources().getString(R.string.all_cars_are_full));
                    dialog.show();
                }
            }
            // click_uber is logged whatever the dialog outcome, with attraction_id added, and the
            // parameters are passed as a JSON string instead of an object.
            JSONObject params = new JSONObject();

            try {
                params.put("item_id", itemId);
                params.put("item_source", dataSource);
                params.put("item_type", itemType);
                params.put("item_code", itemCode);
                params.put("attraction_id", merchantInfo.getAttractionId());
                AnalyticsEventJsonHandler.logEvent(String.format("%s_detail", merchantType), "click_uber", params.toString(), true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPositionChanged(float lat, float lng) {
        // Prices need a nonzero latitude, while the ETA request needs only merchantInfo, so it
        // goes out even when the latitude is 0.
        if (lat != 0) {
            if (merchantInfo != null)
                uberManager.fetchPrices(lat, lng, merchantInfo.getUberServerId());
        }
        // Retrieve ETA
        if (merchantInfo != null) {
            uberManager.fetchTimes(merchantInfo.getUberServerId());
        }
    }

    @Override
    public void onDismiss() {
        // Same unlock path as the bottom button. With a merchant loaded and requireSignIn
        // returning true, the prompt opens and click_unlock_deal is logged; otherwise the prompt
        // waits for request 21152 in onActivityResult.
        if (merchantInfo != null) {
            if (UserSession.requireSignIn(this, 21152)) {
                showLoginPrompt();
                try {
                    JSONObject params = new JSONObject();
                    params.put("item_id", itemId);
                    params.put("item_source", dataSource);
                    params.put("item_type", itemType);
                    params.put("item_code", itemCode);
                    AnalyticsEventJsonHandler.logEvent(String.format("%s_detail", merchantType), "click_unlock_deal", params, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the broadcast manager drops this activity's
        // receiver when the screen is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(unlockReceiver);
    }

    /**
     * Reloads everything through fetchMerchantDetails. The unlock prompt's dismiss listener and
     * the request 21174 config callback call it.
     */
    public static void refreshDetails(ActivityMerchantDetail detail) {
        detail.fetchMerchantDetails();
    }

    /**
     * Needs merchantInfo to be non-null, since it is dereferenced at once.
     * The offer's own category wins, and the merchant's category is used when the offer has none.
     */
    public final void showOfferDialog(int position, ModelMerchantOffer merchantOffer) {
        RedeemOfferDialog dialog = new RedeemOfferDialog(this);
        ModelMerchantInfo info = merchantInfo;
        ModelMerchantLocation location = adapter.location;
        // Until the locations row has been bound no location is chosen: the row would adopt the
        // first listed one, and so does the offer. Without a locations section the outlet stays 0.
        for (int i = 0; location == null && items != null && i < items.size(); i++) {
            if (items.get(i) instanceof ModelMerchantExtendedDetail && ((ModelMerchantExtendedDetail) items.get(i)).getLocations() != null
                    && ((ModelMerchantExtendedDetail) items.get(i)).getLocations().size() > 0) {
                location = ((ModelMerchantExtendedDetail) items.get(i)).getLocations().get(0);
            }
        }
        dialog.merchantId = info.getId();
        dialog.outletId = location != null ? location.getId() : 0;
        dialog.offerId = merchantOffer.getId();
        dialog.merchantOffer = merchantOffer;
        dialog.merchantInfo = info;
        dialog.category = dialog.merchantOffer.getCategory();
        if (dialog.category == null) {
            dialog.category = info.getCategory();
        }
        int categoryColor = UserSession.parseColorSafe(merchantOffer.getCategoryColor());
        // parseColorSafe returning 0 means no usable color. The dialog then keeps its default
        // colors and the PIN field keeps its default border.
        if (categoryColor != 0) {
            dialog.redeemButton.setBackgroundColor(categoryColor);
            dialog.savingView.setTextColor(categoryColor);
            dialog.referenceCodeView.setTextColor(categoryColor);
            dialog.separatorView.setBackgroundColor(categoryColor);
            try {
                // Border takes the category color when selected, gray otherwise
                StateListDrawable background = new StateListDrawable();
                GradientDrawable selectedBorder = (GradientDrawable) ContextCompat.getDrawable(dialog.getContext(),
                        R.drawable.shape_border_gray_no_corner).mutate();
                selectedBorder.setStroke(dialog.getContext().getResources().getDimensionPixelOffset(R.dimen.d_1), categoryColor);
                background.addState(new int[]{android.R.attr.state_selected}, selectedBorder);
                GradientDrawable normalBorder = (GradientDrawable) ContextCompat.getDrawable(dialog.getContext(),
                        R.drawable.shape_border_gray_no_corner).mutate();
                normalBorder.setStroke(dialog.getContext().getResources().getDimensionPixelOffset(R.dimen.d_1), -8947849);
                background.addState(new int[]{-android.R.attr.state_selected}, normalBorder);
                dialog.pinCodeView.setBackgroundDrawable(background);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Travel offers set travelFlag, which later chooses the customer_en label, and they
            // show the hotel rules-of-use text.
            if ("Travel".equals(merchantOffer.getCategory())) {
                dialog.travelFlag = 1;
                dialog.rulesView.setText(Html.fromHtml(dialog.getContext().getResources().getString(R.string.see_hotal_rules_of_use)));
            }
            if (merchantOffer.getName() != null) {
                dialog.setOfferName(merchantOffer.getName());
            }
            if (merchantOffer.getOfferDetail() != null) {
                String offerDetail = merchantOffer.getOfferDetail();
                dialog.detailView.setText(offerDetail);
            }
            if (merchantOffer.getSavingsEstimate() != null) {
                dialog.setSavingAmount(merchantOffer.getSavingsEstimate(), merchantOffer.getCurrency());
            }
            List<String> voucherRulesOfUse = merchantOffer.getVoucherRulesOfUse();
            if (voucherRulesOfUse != null) {
                dialog.rulesValuesView.setText(TextUtils.join("  ", voucherRulesOfUse));
                dialog.rulesValuesView.setVisibility(View.VISIBLE);
            }
            dialog.showOfferTypes(merchantOffer.getVoucherDetails());
            if (info.getTitle() != null) {
                dialog.merchantTitle = info.getTitle();
            }
            if (dialog.merchantOffer.getDcpLicense() != null && !dialog.merchantOffer.getDcpLicense().equals("")) {
                dialog.dcpInfoView.setVisibility(View.VISIBLE);
                dialog.dcpInfoView.setText(String.format(Locale.getDefault(),
                        dialog.getContext().getResources().getString(R.string.licence_no_value), dialog.merchantOffer.getDcpLicense()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The validity label depends on the chosen outlet, which is why the outlet is resolved
        // first.
        String redeemStatus = dialog.labelFormatter.getOfferValidityLabel(merchantOffer, dialog.outletId);
        dialog.validityView.setText(redeemStatus);
        // Redeemability 0 on an unpurchased offer turns the redeem button into a purchase button
        // tagged "2". The buy note replaces the validity text.
        if (merchantOffer.getRedeemability() == 0 && !merchantOffer.getIsPurchased()) {
            dialog.redeemButton.setTag("2");
            dialog.redeemButton.setVisibility(View.VISIBLE);
            dialog.redeemButton.setText(dialog.getContext().getResources().getString(R.string.purchase));
            dialog.validityView.setVisibility(View.GONE);
            dialog.findViewById(R.id.tv_voucher_buy_note).setVisibility(View.VISIBLE);
        } else if (merchantOffer.getRedeemability() != 1 && merchantOffer.getRedeemability() != 0) {
            if (merchantOffer.getRedeemability() == 2 && merchantOffer.getValidOutletIds() != null
                    && !merchantOffer.getValidOutletIds().contains("" + dialog.outletId)) {
                dialog.redeemButton.setVisibility(View.GONE);
                dialog.pinCodeView.setVisibility(View.GONE);
            } else {
                dialog.redeemButton.setVisibility(View.GONE);
                dialog.pinMessageView.setVisibility(View.VISIBLE);
                dialog.pinCodeView.setVisibility(View.VISIBLE);
                dialog.redeemButton.setVisibility(View.GONE);
                dialog.pinMessageView.setVisibility(View.VISIBLE);
                String askMerchant;
                // The ask-merchant message uses the dialog's merchant title, falls back to
                // merchantInfo's title, and is empty when neither exists.
                if (dialog.merchantTitle != null) {
                    askMerchant = String.format(dialog.getContext().getString(R.string.please_ask_merchent), dialog.merchantTitle);
                } else {
                    ModelMerchantInfo dialogMerchant = dialog.merchantInfo;
                    askMerchant = dialogMerchant != null && dialogMerchant.getTitle() != null
                            ? String.format(dialog.getContext().getString(R.string.please_ask_merchent), dialog.merchantInfo.getTitle())
                            : "";
                }
                dialog.pinMessageView.setText(askMerchant);
                dialog.resetPin();
                dialog.customerNameView.setText(String.format(dialog.getContext().getResources().getString(R.string.customer),
                        UserSession.getStringPref("user_first_name", "") + " " + UserSession.getStringPref("user_last_name", "")));
                // The final customer line uses customer_en for travel offers and customer
                // otherwise, filled with the stored first and last name joined by a space.
                if (dialog.travelFlag == 1) {
                    dialog.customerNameView.setText(String.format(dialog.getContext().getResources().getString(R.string.customer_en),
                            UserSession.getStringPref("user_first_name", "") + " " + UserSession.getStringPref("user_last_name", "")));
                } else {
                    dialog.customerNameView.setText(String.format(dialog.getContext().getResources().getString(R.string.customer),
                            UserSession.getStringPref("user_first_name", "") + " " + UserSession.getStringPref("user_last_name", "")));
                }
                // Screens above 480 dpi get the dialog's high-density layout adjustment.
                if (dialog.getContext().getResources().getDisplayMetrics().densityDpi > 480) {
                    dialog.adjustForHighDensity();
                }
            }
        } else {
            // The remaining cases, redeemability 1 or a purchased offer with 0, hide the button
            // and show only the validity text.
            dialog.redeemButton.setVisibility(View.GONE);
            dialog.validityView.setVisibility(View.VISIBLE);
        }
        dialog.headerImage = (ImageView) dialog.findViewById(R.id.iv_merchant_icon);
        if (dialog.headerImage != null && merchantOffer.getLogo() != null && !merchantOffer.getLogo().equalsIgnoreCase("")) {
            UserSession.loadImageArgb(dialog.getContext(), merchantOffer.getLogo(), dialog.headerImage);
        }
        // Set before show, so a redemption the dialog reports brings up the savings dialog.
        dialog.redeemListener = new RedeemDialogListener(this);
        dialog.show();
        try {
            JSONObject json = new JSONObject();
            // merchant_id and offer_id are sent as strings, unlike the other ids in this payload.
            json.put("merchant_id", merchantOffer.getMerchant_id() + "");
            json.put("offer_id", merchantOffer.getId() + "");
            json.put("item_id", itemId);
            json.put("item_source", dataSource);
            json.put("item_type", itemType);
            json.put("item_code", itemCode);
            AnalyticsEventJsonHandler.logEvent(String.format("%s_detail", merchantType), "select_offer", json, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the activity so it can host the congratulations dialog after a redemption; a null
     * offer shows nothing.
     */
    public static class RedeemDialogListener implements SelectionMarkerListener {
        public final ActivityMerchantDetail outer;

        public RedeemDialogListener(ActivityMerchantDetail outer) {
            this.outer = outer;
        }

        public void onRedemptionDone(ModelMerchantOffer offer, long offerId, String redemptionCode, String redemptionId, String firstRedemptionPopupMessage) {
            if (offer != null) {
                // The savings text joins the estimate and the currency with a space, so 25 and
                // "EUR" give "25 EUR".
                new SavingsCongratulationsDialog(outer, String.format(Locale.ENGLISH, "%s %s", offer.getSavingsEstimate(), offer.getCurrency()), firstRedemptionPopupMessage).show();
            }
        }
    }

    /**
     * Any dismissal refetches the details, whether or not anything was unlocked, so the screen
     * shows whatever the prompt changed.
     */
    public final void showLoginPrompt() {
        Dialog plRoot = new ProductUnlockDialog(this);
        plRoot.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ActivityMerchantDetail.refreshDetails(ActivityMerchantDetail.this);
            }
        });
        plRoot.show();
    }

    /**
     * A single instance is created with the activity, so onCreate registers and onDestroy removes
     * the same receiver.
     */
    public BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A pending reload takes precedence over the availability check. Each flag is cleared
            // before its action, so one broadcast triggers at most one of them.
            if (intent.getAction().equals("BROADCAST_PRODUCT_UNLOCKED")) {
                // Update UI
                if (pendingReload) {
                    pendingReload = false;
                    fetchMerchantDetails();
                } else if (pendingAvailabilityCheck) {
                    pendingAvailabilityCheck = false;
                    uberManager.showTourInfo(merchantInfo);
                }
            }
        }
    };

    /**
     * pendingAvailabilityCheck is set in onShow and cleared only by unlockReceiver.
     */
    public boolean pendingReload = false;
    public boolean pendingAvailabilityCheck = false;

    /**
     * Call only after bottomContainer and recycler are set.
     */
    public final void setupScrollBehavior() {
        recycler.getRecyclerView().addOnScrollListener(new ScrollListener(this));

        // The bar starts at the d_minus_50 margin. ScrollListener holds this same LayoutParams
        // object, so its sign checks see the value set here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.d_minus_50);

    }


}
