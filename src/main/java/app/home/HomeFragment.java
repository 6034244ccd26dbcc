/*
 * Runs the home screen. It builds a header with search, weather and a destination title, a
 * vertical feed of home sections, category tabs and an advert banner, and it controls offline sync
 * for the current destination. onContentViewCreated wires the views, adds two fixed rows to the
 * shared items list and calls HomeDataLoader.load, which calls back onDataReceived to rebuild the
 * list and the tabs. The download switch passes through a login check, a config fetch and an
 * unlock step before it sets the per-destination sync flags that startSyncIfNeeded reads.
 * Receivers and connectivity listeners registered on view creation are removed in onDestroyView.
 */
package app.home;

import app.adapters.HomeAdapter;
import app.categories.CategoryTabManager;
import app.categories.HomeDataLoader;
import app.categories.OfflineSyncManager;
import app.destination.GoDestinationPrefs;
import app.dialogs.WebViewDialog;
import app.listeners.OnSwitchChangeListener;
import app.network.ApiUrls;
import app.network.RequestCallbacks;
import app.network.RequestHelper;
import app.profile.ConfigFetchThread;
import app.profile.ItemClickTouchListener;
import app.profile.StateListener;
import app.profile.TaskCallbacks;
import app.session.UserSession;
import app.signin.BaseFragment;
import app.text.helpers.StringHelper;
import app.util.AppUtils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.destinationselection.DestinationSelectionFragmentActivity;
import com.zalmefen.models.ModelCategoryItem;
import com.zalmefen.models.ModelCompanyAdvert;
import com.zalmefen.models.ModelDownloadVHolderRVItem;
import com.zalmefen.models.ModelHomeResponce;
import com.zalmefen.models.ModelHomeSectionItem;
import com.zalmefen.models.ModelIdentifierInfo;
import com.zalmefen.models.ModelYahooTemApiResponse;
import com.zalmefen.search.ActivitySearch;
import com.zalmefen.skywards.AppClass;
import com.zalmefen.skywards.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Home fragment.
 */
public class HomeFragment extends BaseFragment
        implements HomeDataLoader.HomeDataCallback, View.OnClickListener, OnSwitchChangeListener, OfflineSyncManager.SyncObserver {
    //Views
    public EditText searchEditText;
    /**
     * Shown only while search is collapsed: the expand animation hides it at start and the
     * collapse animation shows it again at the end.
     */
    public ImageView expandSearchIcon;
    public TextView titleText;
    public RelativeLayout headerContainer;
    /**
     * Hidden while the search field is expanded, so the widening field can take the header's
     * width.
     */
    public RelativeLayout headerInfoContainer;
    //Presenter
    public HomeDataLoader presenter;
    //Adapter
    public HomeAdapter adapter;
    /**
     * True while a download-switch toggle is waiting on login. The BROADCAST_PRODUCT_UNLOCKED
     * branch of appEventReceiver acts only when it is set, then clears it, enables location sync
     * and starts syncing.
     */
    public boolean unlockPending;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onContentViewCreated(View rootView) {
        // The loader gets this fragment as its callback, so results arrive in onDataReceived.
        // load() is held back until the adapter and views below exist.
        presenter = new HomeDataLoader(getActivity(), this);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs_home);
        temperatureIcon = (ImageView) rootView.findViewById(R.id.iv_temperature);
        searchIcon = (ImageView) rootView.findViewById(R.id.iv_start_search);
        AppUtils.tintIconColorDrawable(searchIcon.getDrawable());
        cancelSearchText = (TextView) rootView.findViewById(R.id.tv_cancel_search);
        cancelSearchText.setOnClickListener(this);
        cancelSearchText.setTextColor(AppUtils.getTopNavigationBarTitleColor());
        expandSearchIcon = (ImageView) rootView.findViewById(R.id.iv_expend_search);
        AppUtils.tintDrawable(expandSearchIcon.getDrawable(), Color.WHITE);
        expandSearchIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        loadingView = rootView.findViewById(R.id.progressbar_loading_home);
        titleText = (TextView) rootView.findViewById(R.id.tv_header_home_title);
        // Index 2 of getCompoundDrawables is the right-hand drawable (order is left, top, right,
        // bottom). It is the title's indicator, removed below when the destination has only one
        // location.
        AppUtils.tintDrawable(titleText.getCompoundDrawables()[2], Color.WHITE);
        titleText.setOnClickListener(this);
        headerViewsContainer = rootView.findViewById(R.id.rl_hearder_views_container);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_fragment_home);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        // The adapter keeps this same list object. Later code changes it in place and then calls
        // notifyDataSetChanged instead of handing the adapter a new list.
        items = new ArrayList<>();
        adapter = new HomeAdapter(getActivity(), items, this);
        // The adapter reports toggles on the download row to this fragment, which implements
        // OnSwitchChangeListener (see onSwitchChanged).
        adapter.downloadListener = this;
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(true);
        searchEditText = (EditText) rootView.findViewById(R.id.et_search_home);
        searchEditText.setHint("Search");
        temperatureText = (TextView) rootView.findViewById(R.id.tv_header_temperature);
        headerBackground = (ImageView) rootView.findViewById(R.id.iv_header_bg);
        bannerImage = (ImageView) rootView.findViewById(R.id.iv_banner);
        bannerImage.setOnClickListener(this);
        viewMoreBanner = rootView.findViewById(R.id.tv_viewmore_banner);
        viewMoreBanner.setOnClickListener(this);
        bannerTitle = (TextView) rootView.findViewById(R.id.tv_banner_title);
        headerContainer = (RelativeLayout) rootView.findViewById(R.id.rl_home_header_container);
        AppUtils.setViewBackgroundColor(headerContainer);
        // From KitKat on, the header is made taller by the status bar height, with its items
        // pushed down by the same margin. For example, a 168 px header with a 63 px status bar
        // becomes 231 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // header grows by the status bar height and its items get a top margin
            final ViewGroup.LayoutParams params
                    = headerContainer.getLayoutParams();
            final int headerHeight = getResources().getDimensionPixelSize(R
                    .dimen.d_header_height);
            params.height = headerHeight + getStatusBarHeight();
            applyStatusBarMargin(rootView.findViewById(R.id.rl_header_items_container));
        }
        headerInfoContainer = (RelativeLayout) rootView.findViewById(R.id.rl_header_info_container);
        AppUtils.setViewBackgroundColor(headerBackground);
        // Index 0 of getCompoundDrawablesRelative is the start drawable, which here is the search
        // field's leading icon.
        AppUtils.tintDrawable(searchEditText.getCompoundDrawablesRelative()[0], AppUtils.getTopNavigationBarItemsColor());
        AppUtils.setTabIndicatorColor(tabLayout);
        // A zero indicator height hides the tab underline, even though its colour was just set.
        tabLayout.setSelectedTabIndicatorHeight(0);
        AppUtils.tintProgressBar((ProgressBar) loadingView);
        categoryTabs = new CategoryTabManager(getContext(), tabLayout, true);
        // The header row and the download row go in before any data arrives, so positions 0 and 1
        // exist from the first frame. onDataReceived adds them again after clearing the list.
        addHeaderItems();
        adapter.notifyDataSetChanged();
        // setting destination name
        if (GoDestinationPrefs.getPref("destinationName", "") != null) {
            titleText.setText(GoDestinationPrefs.getPref("destinationName", ""));
            // The flag defaults to true. The title is locked only when the destination is stored
            // as having one location: it becomes unclickable, is disabled, and loses its drop-down
            // icon so it no longer opens destination selection.
            if (!GoDestinationPrefs.getBoolPref("has_destination_multiple_locations", true)) {
                titleText.setClickable(false);
                titleText.setEnabled(false);
                titleText.setCompoundDrawables(null, null, null, null);
            }
        }
        categoryTabs.setSelectionListener(new CategoryClickListener(this));
        presenter.load();
        recyclerView.addOnScrollListener(new ScrollToolbarListener(this));
        recyclerView.addOnItemTouchListener(new ItemClickTouchListener(getActivity(), new EmptyCategoryListener(this)));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        // These three actions are handled in appEventReceiver. The registration here pairs with
        // the unregister in onDestroyView, so each created view holds exactly one registration.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("entertainer_skywards_login_successfully");
        intentFilter.addAction("entertainer_skywards_db_updated");
        intentFilter.addAction("BROADCAST_PRODUCT_UNLOCKED");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(appEventReceiver, intentFilter);
        // Removed again in onDestroyView through removeConnectivityListener.
        layoutChangeListener = new HomeStateUpdater(this);
        AppUtils.addConnectivityListener(layoutChangeListener);
        // The banner texts stay hidden until onDataReceived gets an advert that has an image.
        viewMoreBanner.setVisibility(View.GONE);
        bannerTitle.setVisibility(View.GONE);
        loadWeather();
    }

    /**
     * Asks the /weather endpoint for the stored destination name and fills the header's
     * temperature text and icon. No request is made when the name is null or empty.
     */
    public void loadWeather() {
        getActivity();
        RequestCallbacks listener = new RequestCallbacks() {
            @Override
            public void requestCompleted(Object result) {
                super.requestCompleted(result);
                // enqueueGet below is told to parse into ModelYahooTemApiResponse. The instanceof
                // check also drops a null or differently typed result.
                if (result != null && result instanceof ModelYahooTemApiResponse) {
                    ModelYahooTemApiResponse response = (ModelYahooTemApiResponse) result;
                    try {
                        // Formats the temperature string resource with the reading and its unit.
                        // Locale.ENGLISH keeps the digits Western whatever the device locale. The
                        // catch covers a missing data block, and getContext() returning null after
                        // the fragment is detached.
                        temperatureText.setText(String.format(Locale.ENGLISH, HomeFragment.this.getContext().getResources().getString(R.string.temperature), response.getData().getTemp(), response.getData().getUnits()));
                        UserSession.loadImageArgb(HomeFragment.this.getContext(), response.getData().getImage(), temperatureIcon);
                        // Tints whatever drawable the icon holds 1000 ms later, rather than at
                        // once, using a Handler on the calling thread's looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.tintIconColorDrawable(temperatureIcon.getDrawable());
                            }
                        }, 1000);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        String destinationName = GoDestinationPrefs.getPref("destinationName", "");
        if (destinationName != null && !destinationName.equals("")) {
            // Every request carries app version, company code, system language and platform
            // "android". city_name is added as a query parameter, so the URI builder encodes it.
            Uri.Builder builder = Uri.parse(ApiUrls.getEgoBaseUrl() + "/weather").buildUpon();
            builder.appendQueryParameter("__app_version", AppUtils.getAppVersionName());
            builder.appendQueryParameter("__company", UserSession.getCompanyCode());
            builder.appendQueryParameter("__language", AppUtils.getSystemLanguage());
            builder.appendQueryParameter("__platform", "android");
            builder.appendQueryParameter("city_name", destinationName);
            RequestHelper.enqueueGet(ModelYahooTemApiResponse.class, builder.toString(), listener);
            String url = "Url : ";
            StringHelper.appendUriBuilder(builder, new StringBuilder(url));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21561) {
            if (resultCode == Activity.RESULT_OK && UserSession.getStringPref("user_id", null) != null) {
                ConfigFetchThread configFetchThread = new ConfigFetchThread(AppClass.appContext, new TaskCallbacks() {
                    @Override
                    public void onSuccess(Context context) {
                        // When requireProductUnlock returns true, the row stored in
                        // selectedPosition is switched on and location sync is enabled and
                        // started, the same steps as the unlock broadcast. Otherwise nothing
                        // happens here.
                        if (UserSession.requireProductUnlock(getActivity())) {
                            // The position was recorded at toggle time. The size and type checks
                            // skip the update if the list has since been rebuilt and that slot no
                            // longer holds the download row.
                            if (items != null && items.size() > selectedPosition && items.get(selectedPosition) instanceof ModelDownloadVHolderRVItem) {
                                ModelDownloadVHolderRVItem modelDownloadViews = (ModelDownloadVHolderRVItem) items.get(selectedPosition);
                                modelDownloadViews.setEnabled(true);
                            }
                            AppUtils.setBooleanPref("is_location_data_sync_enabled" + GoDestinationPrefs.getDestinationIdKey(), true);
                            startSyncIfNeeded();
                        }
                    }
                });
                configFetchThread.start();
            }
        }
    }

    /**
     * Decides at most once per call whether to start, resume or offer a sync of the current
     * destination. Every preference key is suffixed with the destination id key, so each
     * destination keeps its own flags and timestamp.
     */
    public final void checkDailySync() {
        // Location or guide sync enabled
        if (AppUtils.getBooleanPref("is_location_data_sync_enabled" + GoDestinationPrefs.getDestinationIdKey(), false)
                || AppUtils.getBooleanPref("is_guide_data_sync_enabled" + GoDestinationPrefs.getDestinationIdKey(), false)) {
            String dateKey = "location_data_sync_last_date" + GoDestinationPrefs.getDestinationIdKey();
            AppUtils.initEgoAppPrefs();
            SharedPreferences prefs = AppUtils.egoAppPrefs;
            // time stays 0 when the preferences object is missing or has no timestamp for this
            // destination.
            long time = 0L;
            if (prefs != null) {
                time = prefs.getLong(dateKey, 0L);
            }
            // Due (24 hours or more) but offline: all four stage flags are cleared so a later run
            // redoes every stage, and tv_daily_sync is shown. Its click in onClick clears them
            // again and calls startSyncIfNeeded.
            if (UserSession.hoursSinceTimestamp(time) >= 24 && !AppUtils.isNetworkConnected(getActivity())) {
                // sync is due but offline: let the user start it manually
                AppUtils.setBooleanPref("is_location_data_sync_completed" + GoDestinationPrefs.getDestinationIdKey(), false);
                AppUtils.setBooleanPref("is_guide_data_sync_completed" + GoDestinationPrefs.getDestinationIdKey(), false);
                AppUtils.setBooleanPref("is_location_images_sync_completed" + GoDestinationPrefs.getDestinationIdKey(), false);
                AppUtils.setBooleanPref("is_guide_images_sync_completed" + GoDestinationPrefs.getDestinationIdKey(), false);
                if (getView() != null) {
                    View tv = getView().findViewById(R.id.tv_daily_sync);
                    if (tv != null) {
                        tv.setVisibility(View.VISIBLE);
                        tv.setOnClickListener(this);
                    }
                }
            } else {
                // Reached when not due, or when online. If all four stages are complete and fewer
                // than 24 hours have passed, nothing happens. If all are complete and at least 24
                // hours have passed, the flags are reset for a fresh cycle. If any stage is
                // incomplete, syncing resumes at that stage; for example, images unfinished 5
                // hours after the last sync.
                if (AppUtils.getBooleanPref("is_location_data_sync_completed" + GoDestinationPrefs.getDestinationIdKey(), false)
                        && AppUtils.getBooleanPref("is_guide_data_sync_completed" + GoDestinationPrefs.getDestinationIdKey(), false)
                        && AppUtils.getBooleanPref("is_location_images_sync_completed" + GoDestinationPrefs.getDestinationIdKey(), false)
                        && AppUtils.getBooleanPref("is_guide_images_sync_completed" + GoDestinationPrefs.getDestinationIdKey(), false)) {
                    if (UserSession.hoursSinceTimestamp(time) < 24) {
                        return;
                    }
                    AppUtils.setBooleanPref("is_location_data_sync_completed" + GoDestinationPrefs.getDestinationIdKey(), false);
                    AppUtils.setBooleanPref("is_guide_data_sync_completed" + GoDestinationPrefs.getDestinationIdKey(), false);
                    AppUtils.setBooleanPref("is_location_images_sync_completed" + GoDestinationPrefs.getDestinationIdKey(), false);
                    AppUtils.setBooleanPref("is_guide_images_sync_completed" + GoDestinationPrefs.getDestinationIdKey(), false);
                }
                startSyncIfNeeded();
            }
        }
    }

    /**
     * Starts at most one sync stage per call, and only when dailySyncHandled is false and the
     * device is online. Offline calls do nothing, and the flags stay as they are for a later call.
     */
    public final void startSyncIfNeeded() {
        if (!dailySyncHandled && AppUtils.isNetworkConnected(getActivity())) {
            if (getView() != null) {
                View tv = getView().findViewById(R.id.tv_daily_sync);
                if (tv != null) {
                    tv.setVisibility(View.GONE);
                }
            }
            // Creates the shared manager and its observer list on first use. The contains check
            // keeps one registration per fragment across repeated calls.
            if (OfflineSyncManager.instance == null) {
                OfflineSyncManager.instance = new OfflineSyncManager();
            }
            OfflineSyncManager syncManager = OfflineSyncManager.instance;
            OfflineSyncManager.SyncObserver observer = getSyncListener();
            if (syncManager.observers == null) {
                syncManager.observers = new ArrayList<>();
            }
            if (!syncManager.observers.contains(observer)) {
                syncManager.observers.add(observer);
            }
            // check sync item selection..
            if (AppUtils.getBooleanPref("is_location_data_sync_enabled" + GoDestinationPrefs.getDestinationIdKey(), false)
                    && !AppUtils.getBooleanPref("is_location_data_sync_completed" + GoDestinationPrefs.getDestinationIdKey(), false)) {
                if (OfflineSyncManager.instance != null) {
                    OfflineSyncManager.instance.syncDestinationData(false);
                }
            } else if (AppUtils.getBooleanPref("is_guide_data_sync_enabled" + GoDestinationPrefs.getDestinationIdKey(), false)
                    && !AppUtils.getBooleanPref("is_guide_data_sync_completed" + GoDestinationPrefs.getDestinationIdKey(), false)) {
                if (OfflineSyncManager.instance != null) {
                    OfflineSyncManager.instance.syncDestinationData(true);
                }
            }
            // download images..
            else if (AppUtils.getBooleanPref("is_location_data_sync_enabled" + GoDestinationPrefs.getDestinationIdKey(), false)
                    && !AppUtils.getBooleanPref("is_location_images_sync_completed" + GoDestinationPrefs.getDestinationIdKey(), false)) {
                if (OfflineSyncManager.instance != null) {
                    OfflineSyncManager.instance.startGuideDataSync(false);
                }
            }
            // download guide images
            else if (AppUtils.getBooleanPref("is_guide_data_sync_enabled" + GoDestinationPrefs.getDestinationIdKey(), false)
                    && !AppUtils.getBooleanPref("is_guide_images_sync_completed" + GoDestinationPrefs.getDestinationIdKey(), false)) {
                if (OfflineSyncManager.instance != null) {
                    OfflineSyncManager.instance.startGuideDataSync(true);
                }
            }
        }
    }

    /**
     * Reset to false in onDestroyView and onDetach, so a recreated view is allowed to sync again.
     */
    public boolean dailySyncHandled = false;

    /*
     * This method process  broadcasts events.
     * */
    public BroadcastReceiver appEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On login, the TabLayout's tab-selected listeners are removed and home data is
            // reloaded. Nothing happens if the loader is not yet created.
            if (intent.getAction() != null && intent.getAction().equals("entertainer_skywards_login_successfully")) {
                if (presenter != null) {
                    if (categoryTabs != null) {
                        if (categoryTabs.tabLayout != null) {
                            categoryTabs.tabLayout.clearOnTabSelectedListeners();
                        }
                    }
                    presenter.load();
                }
            } else if (intent.getAction().equals("entertainer_skywards_db_updated")) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (intent.getAction().equals("BROADCAST_PRODUCT_UNLOCKED")) {
                if (unlockPending) {
                    unlockPending = false;
                    if (items != null && items.size() > selectedPosition && items.get(selectedPosition) instanceof ModelDownloadVHolderRVItem) {
                        ModelDownloadVHolderRVItem modelDownloadViews = (ModelDownloadVHolderRVItem) items.get(selectedPosition);
                        modelDownloadViews.setEnabled(true);
                    }
                    AppUtils.setBooleanPref("is_location_data_sync_enabled" + GoDestinationPrefs.getDestinationIdKey(), true);
                    startSyncIfNeeded();
                }
            }
        }
    };
    /**
     * Adapter position of the last toggled download switch. The default 0 is the header row, which
     * fails the ModelDownloadVHolderRVItem checks, so it is never enabled by mistake.
     */
    public int selectedPosition = 0;

    // Entry points for the fragment's listener classes.
    public static void refreshHeader(HomeFragment fragment) {
        fragment.updateHeaderPadding();
    }

    public static void startSearch(HomeFragment fragment) {
        fragment.performSearch();
    }

    public static void runDailySyncCheck(HomeFragment fragment) {
        fragment.checkDailySync();
    }

    @Override
    public void onDestroyView() {
        // Undoes the registrations from onContentViewCreated before the view is torn down.
        AppUtils.removeConnectivityListener(layoutChangeListener);
        AppUtils.unregisterConnectivityReceiver();
        dailySyncHandled = false;
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(appEventReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dailySyncHandled = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A headerHeight of 0 means the header was never measured or the adapter never got the
        // height, so it is measured again on resume.
        if (adapter.headerHeight == 0) {
            updateHeaderPadding();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSwitchChanged(SwitchCompat switchButton, boolean isChecked, int position) {
        selectedPosition = position;
        if (UserSession.requireLoginFragment(HomeFragment.this, 21561)) {
            if (items != null && items.size() > position && items.get(position) instanceof ModelDownloadVHolderRVItem) {
                ModelDownloadVHolderRVItem modelDownloadViews = (ModelDownloadVHolderRVItem) items.get(position);
                modelDownloadViews.setEnabled(isChecked);
            }
            AppUtils.setBooleanPref("is_location_data_sync_enabled" + GoDestinationPrefs.getDestinationIdKey(), isChecked);
            startSyncIfNeeded();
            unlockPending = false;
        } else {
            unlockPending = true;
            switchButton.setChecked(false);
        }
    }

    @Override
    public void onDataReceived(ModelHomeResponce.Data data) {
        // The callback can arrive after the fragment is detached. Without this guard,
        // getResources() in addHeaderItems would fail.
        if (!isAdded()) return;
        loadingView.setVisibility(View.GONE);
        if (adapter != null && data != null) {
            // The list is rebuilt only when sections are present. It is cleared, the two fixed
            // rows are re-added, and the sections follow from index 2. Categories and the advert
            // are handled either way.
            if (data.getHomeSections() != null) {
                items.clear();
                addHeaderItems();
                items.addAll(data.getHomeSections());
                adapter.notifyDataSetChanged();
            }
            onCategoriesLoaded(data.getCategories());
            if (data.getCompanyAdvert() != null && data.getCompanyAdvert().getImage() != null) {
                UserSession.loadImageArgb(getActivity(), data.getCompanyAdvert().getImage(), bannerImage);
                bannerTitle.setText(data.getCompanyAdvert().getTitle());
                viewMoreBanner.setVisibility(View.VISIBLE);
                bannerTitle.setVisibility(View.VISIBLE);
                companyAdvert = data.getCompanyAdvert();
            }
        }
    }

    /**
     * Rebuilds the id-to-category map, reusing the map object when one exists. When two categories
     * share an id, the later one in the list wins. A null list leaves the map empty.
     */
    public void setCategories(List<ModelCategoryItem> data) {
        if (categoriesById == null) {
            categoriesById = new HashMap<>();
        } else {
            categoriesById.clear();
        }
        if (data != null) {
            for (ModelCategoryItem category : data) {
                categoriesById.put(category.getCategoryId(), category);
            }
        }
    }

    public void onCategoriesLoaded(List<ModelCategoryItem> data) {
        // A null or empty list keeps the current tabs and map. The header padding is recalculated
        // in every case.
        if (data != null && data.size() > 0) {
            setCategories(data);
            categoryTabs.populateTabs(data, false);
        }
        updateHeaderPadding();
    }

    public final void addHeaderItems() {
        // The header row and the download row are told apart by the identifiers "header" and
        // "download_views_container". The download row's title and switch state come from this
        // destination's sync flags.
        ModelIdentifierInfo headerItem = new ModelHomeSectionItem();
        headerItem.setIdentifier("header");
        items.add(headerItem);
        ModelDownloadVHolderRVItem downloadViewModel = new ModelDownloadVHolderRVItem();
        downloadViewModel.setTitle(AppUtils.getBooleanPref("is_location_data_sync_completed" + GoDestinationPrefs.getDestinationIdKey(), false) ?
                String.format(Locale.ENGLISH, getResources().getString(R.string.downloaded_location), GoDestinationPrefs.getPref("destinationName", ""))
                : getResources().getString(R.string.Download_for_offline_use));
        downloadViewModel.setIdentifier("download_views_container");
        downloadViewModel.setEnabled(AppUtils.getBooleanPref("is_location_data_sync_enabled" + GoDestinationPrefs.getDestinationIdKey(), false));
        items.add(downloadViewModel);
    }

    public final void updateHeaderPadding() {
        if (tabLayout != null) {
            // Runs only when there is more than the two fixed rows. For example, with 2 items
            // nothing is posted, and onResume retries while headerHeight is 0. Posting to
            // tabLayout waits for a layout pass so getMeasuredHeight returns a real size.
            if (adapter.getItemCount() > 2) {
                tabLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            if (getActivity() != null) {
                                HomeAdapter adapter = HomeFragment.this.adapter;
                                adapter.headerHeight = headerViewsContainer.getMeasuredHeight();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Both animators are built on first use and then reused. Their start and end widths are the
     * sizes measured at that first use.
     */
    public ValueAnimator collapseAnimator;
    public ValueAnimator expandAnimator;

    public final void collapseSearch() {
        // Only runs while expanded. The keyboard is hidden at once; the header parts come back and
        // searchActive is cleared only when the animation ends.
        if (searchActive) {
            searchEditText.clearFocus();
            UserSession.hideKeyboardForView(searchEditText);
            if (collapseAnimator == null) {
                // Shrinks the field from its current width to the d_30 dimension over 300 ms,
                // setting the width on each frame.
                collapseAnimator = ValueAnimator.ofInt(searchEditText.getMeasuredWidth(), getResources().getDimensionPixelSize(R.dimen.d_30));
                collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (Integer) animation.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = searchEditText.getLayoutParams();
                        layoutParams.width = value;
                        searchEditText.setLayoutParams(layoutParams);
                    }
                });
                collapseAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        cancelSearchText.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        headerInfoContainer.setVisibility(View.VISIBLE);
                        titleText.setVisibility(View.VISIBLE);
                        expandSearchIcon.setVisibility(View.VISIBLE);
                        headerBackground.setVisibility(View.VISIBLE);
                        searchIcon.setVisibility(View.GONE);
                        searchEditText.setText("");
                        searchEditText.clearFocus();
                        searchEditText.setBackgroundResource(0);
                        searchActive = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                collapseAnimator.setDuration(300);
            }
            // A collapse that is already running is not restarted by a second tap.
            if (!collapseAnimator.isRunning())
                collapseAnimator.start();
        }
    }

    public final void expandSearch() {
        if (!searchActive) {
            if (expandAnimator == null) {
                // Widens the field from its current width to the full header width. searchActive
                // is set when the animation starts, so a second tap during the run does nothing.
                expandAnimator = ValueAnimator.ofInt(searchEditText.getMeasuredWidth(), headerContainer.getMeasuredWidth());
                expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (Integer) animation.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = searchEditText.getLayoutParams();
                        layoutParams.width = value;
                        searchEditText.setLayoutParams(layoutParams);
                    }
                });
                expandAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        searchEditText.setBackgroundResource(R.drawable.shape_primary_dark_borderd_corner);
                        headerInfoContainer.setVisibility(View.GONE);
                        titleText.setVisibility(View.GONE);
                        expandSearchIcon.setVisibility(View.GONE);
                        searchActive = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The header background is hidden only once the field has fully widened.
                        headerBackground.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                expandAnimator.setDuration(300);
            }
            if (!expandAnimator.isRunning())
                expandAnimator.start();
        }
    }

    public OfflineSyncManager.SyncObserver syncListener;

    /**
     * The fragment itself is the observer (OfflineSyncManager casts each observer to HomeFragment),
     * so the sync manager sees one observer per fragment.
     */
    public OfflineSyncManager.SyncObserver getSyncListener() {
        if (syncListener == null) {
            syncListener = this;
        }
        return syncListener;
    }

    /**
     * Set by OfflineSyncManager while a sync of this destination runs.
     */
    public boolean syncInProgress = false;

    /**
     * Called by the sync manager when a stage begins.
     */
    public void onSyncStarted() {
        // The sync is running: the manual re-sync button is no longer needed.
        if (getView() != null && getView().findViewById(R.id.tv_daily_sync) != null) {
            getView().findViewById(R.id.tv_daily_sync).setVisibility(View.GONE);
        }
    }

    /**
     * Static hook for the sync manager to refresh the download row's title when a stage stops.
     */
    public static void onSyncStopped(HomeFragment fragment) {
        fragment.updateDownloadRow();
    }

    /**
     * Shows the download row's resting title when no sync runs: "downloaded" once the location
     * data is complete, else the offer to download. Progress text is written by the adapter.
     */
    public final void updateDownloadRow() {
        // Does nothing while syncInProgress is true or the adapter has no download text view yet,
        // so progress text is not overwritten.
        if (adapter != null && adapter.downloadText != null && !syncInProgress) {
            adapter.downloadText.setText(AppUtils.getBooleanPref("is_location_data_sync_completed" + GoDestinationPrefs.getDestinationIdKey(), false) ?
                    String.format(Locale.ENGLISH, getResources().getString(R.string.downloaded_location), GoDestinationPrefs.getPref("destinationName", ""))
                    : getResources().getString(R.string.Download_for_offline_use));
        }
    }

    public final void performSearch() {
        // The typed query goes to ActivitySearch with the source tag "home_screen". The field is
        // cleared after the launch, so the same words are not sent twice.
        UserSession.hideKeyboard(getActivity());
        ActivitySearch.launch(getActivity(), searchEditText.getText().toString(), "home_screen");
        searchEditText.setText("");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back_to_list) {
        } else if (view.getId() == R.id.iv_start_search) {
            performSearch();
        } else if (view.getId() == R.id.tv_cancel_search) {
            collapseSearch();
        } else if (view.getId() == R.id.iv_expend_search) {
            // The cancel text is shown before the field widens, and the collapse animation hides
            // it again at its start.
            cancelSearchText.setVisibility(View.VISIBLE);
            expandSearch();
        } else if (view.getId() == R.id.tv_header_home_title) {
            startActivity(new Intent(getActivity(), DestinationSelectionFragmentActivity.class));
            // Every tap on the destination title is also logged as an analytics event.
            AnalyticsEventJsonHandler.logEvent("home_screen",
                    "click_destination", true);
        } else if (view.getId() == R.id.tv_viewmore_banner) {
            if (companyAdvert != null && companyAdvert.getDeepLink() != null) {
                if (companyAdvert.getDeepLink().contains("http") || companyAdvert.getDeepLink().contains("www.")) {
                    WebViewDialog webViewDialog = new WebViewDialog(getActivity());
                    webViewDialog.showTitle(companyAdvert.getTitle());
                    webViewDialog.loadContent(companyAdvert.getDeepLink(), false);
                    webViewDialog.show();
                } else {
                    try {
                        Intent websiteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(companyAdvert.getDeepLink().trim()));
                        if (websiteIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                            getActivity().startActivity(websiteIntent);
                        }
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (view.getId() == R.id.tv_daily_sync) {
            // A manual sync clears all four stage flags, so startSyncIfNeeded begins again from
            // the location data stage.
            AppUtils.setBooleanPref("is_location_data_sync_completed" + GoDestinationPrefs.getDestinationIdKey(), false);
            AppUtils.setBooleanPref("is_guide_data_sync_completed" + GoDestinationPrefs.getDestinationIdKey(), false);
            AppUtils.setBooleanPref("is_location_images_sync_completed" + GoDestinationPrefs.getDestinationIdKey(), false);
            AppUtils.setBooleanPref("is_guide_images_sync_completed" + GoDestinationPrefs.getDestinationIdKey(), false);
            startSyncIfNeeded();
        }
    }

    /**
     * Set only when the home data held an advert with an image. It is read by the "view more"
     * click.
     */
    public ModelCompanyAdvert companyAdvert;
    public RecyclerView recyclerView;
    /**
     * Shared with the adapter. Index 0 is the header row, index 1 is the download row, and the
     * home sections follow.
     */
    public List<Object> items;
    public View loadingView;
    public int scrollOffset;
    /**
     * Keyed by each category's getCategoryId value. It is rebuilt on every non-empty category
     * load.
     */
    public HashMap<Object, ModelCategoryItem> categoriesById;
    public ImageView temperatureIcon;
    public ImageView searchIcon;
    /**
     * True from the start of the expand animation until the end of the collapse animation.
     */
    public boolean searchActive = false;
    public TextView cancelSearchText;
    public TextView temperatureText;
    public TabLayout tabLayout;
    /**
     * Added to AppUtils on view creation and removed in onDestroyView.
     */
    public StateListener layoutChangeListener;
    public ImageView headerBackground;
    public ImageView bannerImage;
    public View viewMoreBanner;
    public TextView bannerTitle;
    public CategoryTabManager categoryTabs;
    /**
     * Its measured height becomes adapter.headerHeight in updateHeaderPadding.
     */
    public View headerViewsContainer;
}
