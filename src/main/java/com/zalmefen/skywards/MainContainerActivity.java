/*
 * Hosts the main screen: a bottom tab bar and one content container where each tab's fragment is
 * added once and later shown or hidden by a tag equal to its class name. onCreate wires the tabs,
 * connectivity and location helpers and the receiver, starts a Branch session, and schedules
 * DelayedIntentTask to route the launch deep link. onNewIntent repeats the routing and Branch
 * setup for later links. Deep links switch tabs, open other activities or forward planner actions
 * through onEvent, retrying once after 1500 ms when the target fragment does not exist yet.
 * Sign-in round trips return through onActivityResult by request code, with pendingVipKey carrying
 * a VIP key across one of them.
 */
package com.zalmefen.skywards;

import app.util.AppUtils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.config.BuildFlags;
import app.signin.ContainerRefreshRunnable;
import app.signin.FeedUpdateSubscriber;
import app.signin.LocationSyncVisibilityListener;
import app.signin.StringMapTypeToken;
import app.signin.TabBarBackgroundUpdater;
import app.signin.TabSelectionListener;
import app.destination.GoDestinationPrefs;
import app.dialogs.BuyPageDialog;
import app.dialogs.ErrorDialog;
import app.dialogs.ProductUnlockDialog;
import app.dialogs.SuccessDialog;
import app.dialogs.VipKeyDialog;
import app.guidebook.GuideBookFragment;
import app.home.HomeFragment;
import app.listeners.OnTrackingListener;
import app.location.LocationHelper;
import app.network.ApiUrls;
import app.network.RequestCallbacks;
import app.network.RequestHelper;
import app.dayplan.DayPlanContainerFragment;
import app.profile2.KeySubmitListener;
import app.profile2.ProfileFragment;
import app.session.LoggingResponseListener;
import app.session.UserSession;
import app.categories.OfflineSyncManager;
import app.thingstodo.ThingsToDoContainerFragment;
import app.profile.ConfigFetchThread;
import app.profile.ProfileLoaderThread;
import app.profile.StateListener;
import app.profile.TaskCallbacks;
import app.profile.ValueRunnable;
import app.mytickets.MyTicketsFragment;
import app.callback.ResultCallback;
import app.callback.TextCallback;
import app.promo.PushHandler;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.appboy.Appboy;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.zalmefen.analyticshandlers.AnalyticsEventHandler;
import com.zalmefen.appboy.DialogNewsFeedActivity;
import com.zalmefen.destinationselection.DestinationSelectionFragmentActivity;
import com.zalmefen.merchants.ActivityMerchantDetail;
import com.zalmefen.models.ModelDeepLinkMerchantInfo;
import com.zalmefen.models.ModelErrorResponce;
import com.zalmefen.models.ModelUnlockProductResponse;
import com.zalmefen.models.ModelVipKeyResponse;
import com.zalmefen.planner.ActivityViewSavePlan;
import com.zalmefen.thingstodo.ActivityThingsToDoList;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MainContainerActivity extends AppCompatActivity implements View.OnClickListener, OnTrackingListener {
    /**
     * Tab bar whose checked-change events go to the TabSelectionListener attached in onCreate; the
     * select*Tab methods and deep link handling switch screens by checking one of its buttons.
     */
    public RadioGroup bottomTabs;
    public RadioButton plannerTab;
    public View contentContainer;
    public View noInternetErrorView;
    /**
     * Registered as a connectivity listener in onCreate and removed with the same reference in
     * onDestroy.
     */
    public StateListener feedHelper;
    /**
     * Set to this in onCreate; the unlockProducts callbacks check it to skip work once the screen
     * is finishing.
     */
    public Activity currentActivity;
    /**
     * Created in onCreate and asked for a location at once; it also receives permission results
     * and has its updates stopped in onDestroy.
     */
    public LocationHelper permissionManager;
    /**
     * Badge of the notification count; showMyProfile parses its text as an int while it is visible
     * and non-empty.
     */
    public TextView notificationsCountView;
    /**
     * VIP key held while sign-in runs; set by showVipKeyPrompt when sign-in is needed and read
     * back when request code 26367 returns OK.
     */
    public String pendingVipKey;

    /**
     * Acts only on the "com.zalmefen.ego" action. It strips the notification extra from
     * the broadcast intent it receives.
     */
    public BroadcastReceiver egoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The receiver is registered in onCreate with a filter for this single action and
            // unregistered in onDestroy; the check also covers a null intent or action.
            if (null != intent && null != intent.getAction() && intent.getAction().equals("com.zalmefen.ego")) {
                clearNotificationExtra(intent);
            }
        }
    };

    /**
     * Receives the Branch link parameters and picks one of four paths: no "deeplink" key or a JSON
     * error checks the destination; a deeplink not containing the VIP key host string is opened as
     * a browsable VIEW intent; a VIP link without "vip_key" checks the destination; otherwise the
     * key is redeemed after a delay. Null parameters do nothing.
     */
    public Branch.BranchReferralInitListener branchInitListener = new Branch.BranchReferralInitListener() {
        @Override
        public void onInitFinished(JSONObject referringParams, BranchError error) {
            if (isFinishing()) {
                return;
            }
            if (referringParams != null) {
                try {
                    // Works on a copy rebuilt from the string form, so the JSON object Branch
                    // passed in is not changed.
                    JSONObject object = new JSONObject(referringParams.toString());
                    if (!object.has("deeplink") || object.getString("deeplink") == null) {
                        checkDestinationSelected();
                    } else if (!object.getString("deeplink").contains(getResources().getString(R.string.vipkey_deeplink))) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(object.getString("deeplink"))));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing component and selector leaves the system to resolve the target
                        // from the action, the BROWSABLE category and the URI alone.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } else if (!object.has("vip_key") || object.getString("vip_key") == null) {
                        checkDestinationSelected();
                    } else {

                        String vipCode = object.getString("vip_key");

                        // Redemption waits 2000 ms. Signed in, the key is redeemed at once. Signed
                        // out, it is stored by AppUtils.putEgoString under KEY_BRANCH_VIP_KEY, and without a chosen
                        // destination the destination picker opens and this activity finishes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (UserSession.getStringPref("user_id", null) != null) {
                                    redeemVipKey(vipCode);
                                } else {
                                    AppUtils.putEgoString("KEY_BRANCH_VIP_KEY", vipCode);
                                    // The key is stored before this check, so it is kept even when
                                    // the screen is already closing.
                                    if (isFinishing()) {
                                        return;
                                    }
                                    if (GoDestinationPrefs.getPref("destination_id", null) == null) {
                                        Intent intent = new Intent(MainContainerActivity.this, DestinationSelectionFragmentActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            }
                        }, 2000);
                    }
                } catch (Exception e) {
                    // Any failure reading the JSON, such as a missing key, falls back to the
                    // destination check.
                    checkDestinationSelected();
                }
            }
        }
    };

    /**
     * Reuses the tickets fragment if one was added before, otherwise adds a new one; both paths
     * push a back stack entry named after the class.
     */
    public final void showMyTickets() {
        Fragment fragment = findFragment(MyTicketsFragment.class.getName());
        if (fragment != null) {
            replaceFragment(fragment, MyTicketsFragment.class.getName(), true);
        } else {
            addFragment(new MyTicketsFragment(), MyTicketsFragment.class.getName(), true);
        }
    }

    /**
     * Adds the fragment to the content container with the given tag and, when asked, a back stack
     * entry of the same name; hideOtherFragments and onBackPressed depend on entry names matching
     * fragment tags. Any exception, such as committing after state was saved, is printed and the
     * fragment is not added.
     */
    public void addFragment(Fragment fragment, String name, boolean need_to_add_to_backstack) {
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.content_container, fragment, name);
            if (need_to_add_to_backstack)
                transaction.addToBackStack(name);
            transaction.commit();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Despite the name, nothing is replaced: back stack fragments above the target are hidden and
     * the existing target is shown in one transaction.
     */
    public final void replaceFragment(Fragment fragment, String name, boolean need_to_add_to_backstack) {
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // Hides are queued before the show in the same transaction, so the target ends up the
            // only visible one among those walked.
            hideOtherFragments(transaction, fragment);
            transaction.show(fragment);
            // Trigger hide events manually
            fragment.onHiddenChanged(false);
            if (need_to_add_to_backstack)
                transaction.addToBackStack(name);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up a fragment by tag; returns null when nothing with that tag was added.
     */
    public Fragment findFragment(String tag) {
        if (getSupportFragmentManager() != null) {
            return getSupportFragmentManager().findFragmentByTag(tag);
        } else {
            return null;
        }
    }

    /**
     * Walks the back stack from the top, hiding each entry's fragment until one of the same class
     * as the shown fragment is met. Example: entries Home, Planner, Tickets and showing Planner:
     * index 2 (Tickets) is hidden, index 1 matches and the loop stops, so Home is untouched. If no
     * entry matches, every entry is hidden.
     */
    public final void hideOtherFragments(FragmentTransaction transaction, Fragment showing) {
        try {
            int mStackCount = getSupportFragmentManager().getBackStackEntryCount();

            // Hide back stack fragments from the top until the one being shown is reached
            for (int i = mStackCount - 1; i >= 0; i--) {
                String entryName = getSupportFragmentManager().getBackStackEntryAt(i).getName();
                Fragment fragmentTo = getSupportFragmentManager().findFragmentByTag(entryName);
                if (showing.getClass().getName().equals(fragmentTo.getClass().getName())) {
                    break;
                } else {
                    fragmentTo.onHiddenChanged(true);
                    transaction.hide(fragmentTo);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Routes a deep link by comparing its host with string resources; a null argument falls back
     * to the activity's own intent, and a host matching none of them does nothing.
     */
    public final void handleDeepLink(Intent intent) {
        if (null == intent) {
            intent = this.getIntent();
        }
        if (null != intent) {
            Uri data = intent.getData();
            if (null != data) {
                if ((data.getHost()).equals(getResources().getString(R.string.planner_deeplink))) {
                    Uri uri = Uri.parse(data.toString());
                    String type = uri.getQueryParameter("type");
                    String plan_id = uri.getQueryParameter("plan_id");

                    // A numeric plan_id with a network connection opens that saved plan directly. Anything
                    // else is forwarded to the planner tab as a (type, plan_id) action.
                    if (plan_id != null && TextUtils.isDigitsOnly(plan_id) && AppUtils.isNetworkConnected(this)) {
                        // Example: plan_id "42" while online opens saved plan 42; "abc" or an
                        // offline device sends ("type", plan_id) to onEvent instead.
                        ActivityViewSavePlan.startForPlanId(MainContainerActivity.this, Integer.parseInt(plan_id));
                    } else {
                        onEvent(type, plan_id);
                    }
                } else if ((data.getHost()).equals(getResources().getString(R.string.guides_deeplink))) {
                    Uri uri = Uri.parse(data.toString());
                    String guide_id = uri.getQueryParameter("type");
                    // Only switches to the guides tab; the query value read above is not passed
                    // on.
                    selectGuidesTab();
                } else if ((data.getHost()).equals(getResources().getString(R.string.myprofile_deeplink))) {
                    Uri uri = Uri.parse(data.toString());
                    selectProfileTab();
                } else if ((data.getHost()).equals(getResources().getString(R.string.notifications_deeplink))) {
                    openNotifications();
                } else if ((data.getHost()).equals(getResources().getString(R.string.vipkey_deeplink))) {
                    Uri uri = Uri.parse(data.toString());
                    String vipKey = uri.getQueryParameter("vip_key");
                    // May be deferred: showVipKeyPrompt stores the key and waits for sign-in when
                    // the user is not signed in.
                    showVipKeyPrompt(vipKey);
                } else if ((data.getHost()).equals(getResources().getString(R.string.things_todo_deeplink))) {
                    Uri uri = Uri.parse(data.toString());
                    String type = uri.getQueryParameter("type");
                    String mixTypeId = uri.getQueryParameter("category_id");
                    // With both type and category_id, the list opens for that category, and a
                    // category_id that does not parse as an int falls back to -1. With only type,
                    // it opens with category -1 through openThingsToDo.
                    if (type != null && mixTypeId != null) {
                        int categoryId;
                        try {
                            categoryId = Integer.parseInt(mixTypeId);
                        } catch (NumberFormatException e) {
                            categoryId = -1;
                        }
                        ActivityThingsToDoList.start(this, 1, type, categoryId, null);
                    } else if (type != null) {
                        openThingsToDo(type);
                    }
                    // Checked independently of the branch above, so one link can open both the
                    // things-to-do list and a merchant detail screen.
                    String data_source = uri.getQueryParameter("data_source");
                    if (data_source != null) {
                        ModelDeepLinkMerchantInfo info = new ModelDeepLinkMerchantInfo();
                        info.setDataSource(data_source);
                        info.setItemCode(uri.getQueryParameter("item_code"));
                        info.setItemId(uri.getQueryParameter("item_id"));
                        info.setItemType(uri.getQueryParameter("item_type"));
                        ActivityMerchantDetail.start(this, info);
                    }
                } else if ((data.getHost()).equals(getResources().getString(R.string.my_tickets_deeplink))) {
                    Uri uri = Uri.parse(data.toString());
                    String product_code = uri.getQueryParameter("product_code");
                    String ticket_id = uri.getQueryParameter("ticket_id");
                    // product_code wins when both are present; with neither, only the tickets tab
                    // is selected.
                    if (product_code != null) {
                        showTicketDetail(product_code);
                    } else if (ticket_id != null) {
                        showTicketDetail(ticket_id);

                    } else if (product_code == null && ticket_id == null) {
                        selectTicketsTab();
                    }
                } else if ((data.getHost()).equals(getResources().getString(R.string.homescreen_deeplink))) {
                    Uri uri = Uri.parse(data.toString());
                    String screenType = uri.getQueryParameter("type");
                    // For "skywardslogin", a signed-out user goes to sign-up under code 15435,
                    // whose OK result refreshes config and may show the unlock dialog; a signed-in
                    // user who has not unlocked products sees the dialog directly. "login" and
                    // "register" act only when signed out and share code 14754; other values do
                    // nothing.
                    if (screenType != null && screenType.equalsIgnoreCase("skywardslogin")) {
                        if (UserSession.getStringPref("user_id", null) == null) {
                            SignUpFragmentActivity.start(this, 15435);
                        } else if (!UserSession.getBooleanPref("LOGIN_USER_IS_PRODUCT_UNLOCKED", false)) {
                            ProductUnlockDialog unlockDialog = new ProductUnlockDialog(this, null);
                            unlockDialog.show();
                        }
                    } else if (screenType != null && screenType.equalsIgnoreCase("login")) {
                        if (UserSession.getStringPref("user_id", null) == null) {
                            LoginFragmentActivity.start(this, 14754);
                        }
                    } else if (screenType != null && screenType.equalsIgnoreCase("register")) {
                        if (UserSession.getStringPref("user_id", null) == null) {
                            SignUpFragmentActivity.start(this, 14754);
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks the tickets tab first, then hands the id to the tickets fragment. A digits-only value
     * is a ticket id, anything else a product code: "12345" calls setTicketId(12345L), "AB12"
     * calls setProductCode("AB12").
     */
    public void showTicketDetail(String tId) {
        RadioButton rb_my_tickets = (RadioButton) bottomTabs.findViewById(R.id.rb_my_tickets);
        rb_my_tickets.setChecked(true);
        if (tId != null) {
            Fragment fragment = findFragment(MyTicketsFragment.class.getName());
            if (null != fragment) {
                if (TextUtils.isDigitsOnly(tId)) {
                    ((MyTicketsFragment) fragment).setTicketId(Long.parseLong(tId));
                } else {
                    ((MyTicketsFragment) fragment).setProductCode(tId);
                }
            } else {
                // When the fragment is not there yet, one retry runs after 1500 ms; if it is still
                // missing then, the id is dropped.
                new Handler().postDelayed(new ValueRunnable(tId) {
                    @Override
                    public void run() {
                        Fragment fragment = findFragment(MyTicketsFragment.class.getName());
                        if (null != fragment && null != value) {
                            if (TextUtils.isDigitsOnly(value.toString())) {
                                ((MyTicketsFragment) fragment).setTicketId(Long.parseLong(value.toString()));
                            } else {
                                ((MyTicketsFragment) fragment).setProductCode(String.valueOf(value));
                            }
                        }
                    }
                }, 1500);
            }
        }
    }

    public final void showErrorMessage(String errorMessage) {
        ErrorDialog errorDialog = new ErrorDialog(this, errorMessage);
        errorDialog.show();
    }

    /**
     * Same find-or-add pattern as the other tabs, keyed by the planner container's class name.
     */
    public final void showPlanner() {
        Fragment plannerFragment = findFragment(DayPlanContainerFragment.class.getName());
        if (null != plannerFragment) {
            plannerFragment.onHiddenChanged(false);
            replaceFragment(plannerFragment, DayPlanContainerFragment.class.getName(), true);
        } else {
            addFragment(new DayPlanContainerFragment(), DayPlanContainerFragment.class.getName(), true);
        }
    }

    public final void showSecondaryFragment() {
        Fragment fragment = findFragment(GuideBookFragment.class.getName());
        if (null != fragment) {
            replaceFragment(fragment, GuideBookFragment.class.getName(), true);
        } else {
            // The guide book fragment is built through its companion factory rather than a
            // constructor.
            addFragment(GuideBookFragment.Companion.newInstance(), GuideBookFragment.class.getName(), true);
        }
    }

    public void showHomeFragment() {
        Fragment fragment = findFragment(HomeFragment.class.getName());
        if (null != fragment) {
            replaceFragment(fragment, HomeFragment.class.getName(), true);
        } else {
            // The home fragment gets an empty arguments Bundle before it is added.
            Fragment homeFragment = new HomeFragment();
            homeFragment.setArguments(new Bundle());
            addFragment(homeFragment, HomeFragment.class.getName(), true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Sign-in requested for the profile tab
            case 26330:
                if (resultCode == RESULT_OK) {
                    showMyProfile();
                } else {
                    // selectHomeTab acts only on RESULT_CANCELED, so other non-OK codes leave the
                    // tab selection unchanged.
                    selectHomeTab(resultCode);
                }
                break;
            // Sign-in requested for the tickets tab
            case 26699:
                if (resultCode == RESULT_OK) {
                    showMyTickets();
                } else {
                    selectHomeTab(resultCode);
                }
                break;
            // Sign-in requested before redeeming a VIP key
            case 26367:
                if (resultCode == RESULT_OK) {
                    // A null pendingVipKey still opens the prompt, with no key filled in.
                    if (UserSession.getStringPref("user_id", null) != null) {
                        showVipKeyPrompt(pendingVipKey);
                    }
                }
                break;
            // Sign-up requested for unlocking products
            case 15435:
                if (resultCode == RESULT_OK) {
                    if (UserSession.getStringPref("user_id", null) == null) {
                        break;
                    }

                    // Config is fetched first so the unlock flag read in the callback reflects the
                    // new account; the dialog shows only if products are still locked.
                    ConfigFetchThread thread = new ConfigFetchThread(AppClass.appContext, new TaskCallbacks() {
                        @Override
                        public void onSuccess(Context context) {
                            if (!UserSession.getBooleanPref("LOGIN_USER_IS_PRODUCT_UNLOCKED", false)) {
                                ProductUnlockDialog unlockDialog = new ProductUnlockDialog(MainContainerActivity.this, null);
                                unlockDialog.show();
                            }
                        }
                    });
                    thread.start();

                }
                break;
            // Login or sign-up from a deep link
            case 14754:
                if (resultCode == RESULT_OK) {
                    if (UserSession.getStringPref("user_id", null) == null) {
                        break;
                    }
                    // Refreshes config for the newly signed-in user with no follow-up action.
                    ConfigFetchThread thread = new ConfigFetchThread(AppClass.appContext, null);
                    thread.start();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        int stackCount = fm.getBackStackEntryCount();


        int entryIndex = stackCount - 1;

        Fragment currentFragment = fm.findFragmentByTag(fm.getBackStackEntryAt(entryIndex).getName());
        if (null != currentFragment) {
            if (currentFragment instanceof HomeFragment || currentFragment instanceof ThingsToDoContainerFragment || currentFragment instanceof GuideBookFragment || currentFragment instanceof MyTicketsFragment || currentFragment instanceof ProfileFragment) {
                fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else if (currentFragment instanceof DayPlanContainerFragment) {
                boolean result = ((DayPlanContainerFragment) currentFragment).handleBack();
                if (result) {
                    return;
                } else {
                    fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the window secure, so its content is kept out of screenshots and non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_main_container);
        currentActivity = this;
        bottomTabs = (RadioGroup) findViewById(R.id.rg_bottom_tabs);
        View llTopContainer = findViewById(R.id.ll_top_container);
        AppUtils.setViewBackgroundColor(llTopContainer);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Pads the top container by the status bar height so content sits below it.
            setHeaderTopStatusPadding(llTopContainer);
        }

        // The listener is attached before the home button is checked below, so the initial home
        // selection also goes through TabSelectionListener.
        bottomTabs.setOnCheckedChangeListener(new TabSelectionListener(this));

        RadioButton rb_home = (RadioButton) bottomTabs.findViewById(R.id.rb_home);
        rb_home.setChecked(true);
        plannerTab = (RadioButton) bottomTabs.findViewById(R.id.rb_planner);
        // Each tab's top icon is a selector built from a selected and an unselected drawable, so
        // checking a button swaps its icon.
        plannerTab.setCompoundDrawables(null, AppUtils.createTabIconSelector(getResources().getDrawable(R.mipmap.ic_selected_planner), getResources().getDrawable(R.mipmap.ic_unselected_planner)), null, null);
        RadioButton rb_guides = (RadioButton) bottomTabs.findViewById(R.id.rb_guides);
        rb_guides.setCompoundDrawables(null, AppUtils.createTabIconSelector(getResources().getDrawable(R.mipmap.ic_selected_guide), getResources().getDrawable(R.mipmap.ic_unselected_guide)), null, null);
        RadioButton rb_my_tickets = (RadioButton) bottomTabs.findViewById(R.id.rb_my_tickets);
        rb_my_tickets.setCompoundDrawables(null, AppUtils.createTabIconSelector(getResources().getDrawable(R.mipmap.ic_selected_ticket), getResources().getDrawable(R.mipmap.ic_unselected_ticket)), null, null);
        RadioButton rb_my_profile = (RadioButton) bottomTabs.findViewById(R.id.rb_my_profile);
        rb_my_profile.setCompoundDrawables(null, AppUtils.createTabIconSelector(getResources().getDrawable(R.mipmap.ic_profile_selected), getResources().getDrawable(R.mipmap.ic_profile_unselected)), null, null);
        rb_home.setCompoundDrawables(null, AppUtils.createTabIconSelector(getResources().getDrawable(R.mipmap.ic_selected_ego), getResources().getDrawable(R.mipmap.ic_unselected_ego)), null, null);

        noInternetErrorView = findViewById(R.id.tv_no_internet_error);
        contentContainer = findViewById(R.id.content_container);

        // Runs 500 ms later on the home button's view queue.
        rb_home.postDelayed(new TabBarBackgroundUpdater(this), 500);
        notificationsCountView = (TextView) findViewById(R.id.tvAppBoyNotificationsCount);
        feedHelper = new LocationSyncVisibilityListener(this);
        AppUtils.addConnectivityListener(feedHelper);
        permissionManager = LocationHelper.newInstance(this);
        permissionManager.requestLocation();
        // Posted to the container's queue, so it runs after onCreate returns.
        contentContainer.post(new ContainerRefreshRunnable(this));
        // A null intent makes handleDeepLink use the launch intent; true also shows any
        // notification message carried in its extras. Both run 1000 ms later.
        new Handler().postDelayed(new DelayedIntentTask(null, true), 1000);
        AppUtils.postAction("SIGNIN", (String) null, (ResultCallback) null);
        AppUtils.postAction("SIGNUP", (String) null, (ResultCallback) null);

        // The feed request goes out only when BuildFlags.BRAZE_ENABLED is set and a user id is stored.
        // params passes through AppUtils.putBaseParams before the POST.
        if (BuildFlags.BRAZE_ENABLED && UserSession.getStringPref("user_id", null) != null) {
            RequestCallbacks requestCallbacks = new LoggingResponseListener();

            if (UserSession.getStringPref("user_id", "") != null) {
                HashMap<String, String> params = new HashMap<>();
                AppUtils.putBaseParams(AppClass.appContext, params);
                RequestHelper.enqueueJsonRequestWithMethod(Request.Method.POST, ApiUrls.getAppboyFeedUrl(), params, requestCallbacks);

                String logMessage = "AppBOY : " + ApiUrls.getAppboyFeedUrl() + " Params:" + params.toString();
            }
        }


        Appboy.getInstance(this).requestFeedRefresh();

        AnalyticsEventHandler.syncEvents(false);
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // The FCM token is passed to AppUtils.initializeApp only for a signed-in user.
        if (refreshedToken != null && UserSession.getStringPref("user_id", null) != null) {
            AppUtils.initializeApp(refreshedToken);
        }

        try {
            IntentFilter egoIntentFilter = new IntentFilter();
            egoIntentFilter.addAction("com.zalmefen.ego");
            // A registration failure is swallowed; onDestroy's unregister is likewise wrapped, so
            // a missing registration does not crash there.
            registerReceiver(egoReceiver, egoIntentFilter);
        } catch (Exception e) {
            e.getStackTrace();
        }

        // Branch reads the launch intent's URI; results arrive in branchInitListener.
        initBranchSession(getIntent());

        // Resumes a stored product unlock: with a session key and products not unlocked, the saved
        // JSON params are parsed into a map and sent only if their login_user_id matches the
        // current user id, ignoring case. Parse errors are swallowed and leave the saved params in
        // place.
        if (UserSession.getStringPref("user_session_key", null) != null &&
                !UserSession.getBooleanPref("LOGIN_USER_IS_PRODUCT_UNLOCKED", false)) {
            if (UserSession.getStringPref("unlocked_products_request_params", null) != null) {
                try {

                    String unlockProductsReqParams = UserSession.getStringPref("unlocked_products_request_params", null);

                    if (unlockProductsReqParams != null) {
                        Gson gson = new Gson();
                        HashMap<String, String> map = gson.fromJson(unlockProductsReqParams, new StringMapTypeToken(this).getType());
                        if (map != null && map.get("login_user_id") != null
                                && map.get("login_user_id").equalsIgnoreCase(UserSession.getStringPref("user_id", null))) {
                            unlockProducts(map);
                        }
                    }
                } catch (Exception e) {

                }
            }

        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        new Handler().postDelayed(new DelayedIntentTask(intent, false), 1200);
        if (UserSession.getStringPref("user_id", null) != null) {
            // The push handler reports a URI string, which is opened as a browsable VIEW intent
            // from the application context; NEW_TASK is required when starting from a non-activity
            // context.
            PushHandler.getInstance().handleNotificationIntent(intent, new TextCallback() {
                @Override
                public void onResult(String response) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(response));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppClass.appContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {

                        e.printStackTrace();
                    }
                }
            });
        }
        initBranchSession(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (Appboy.getInstance(this) != null)
            Appboy.getInstance(this).subscribeToFeedUpdates(new FeedUpdateSubscriber(this));

        if (UserSession.getStringPref("user_session_key", null) != null) {
            ConfigFetchThread thread = new ConfigFetchThread(AppClass.appContext, new TaskCallbacks() {
                @Override
                public void onSuccess(Context context) {

                    if (UserSession.getBooleanPref("LOGIN_USER_IS_PRODUCT_UNLOCKED", false)) {
                        showDemographicsDialog();
                    }
                }
            });
            thread.start();
        }

        if (UserSession.getStringPref("user_id", null) != null) {
            PushHandler.getInstance().handleNotificationIntent(getIntent(), new TextCallback() {
                @Override
                public void onResult(String response) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(response));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppClass.appContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {

                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        AppUtils.removeConnectivityListener(feedHelper);
        AppUtils.unregisterConnectivityReceiver();
        if (null != permissionManager) {
            permissionManager.stopUpdates();
        }
        OfflineSyncManager syncManager = OfflineSyncManager.instance;
        if (null != syncManager) {
            syncManager.connected = false;
            List<OfflineSyncManager.SyncObserver> listeners = syncManager.observers;
            if (listeners != null) {
                listeners.clear();
            }
            OfflineSyncManager.instance = null;
        }

        try {
            unregisterReceiver(egoReceiver);
        } catch (Exception e) {
            e.getStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (null != permissionManager) {
            permissionManager.onPermissionResult(requestCode, grantResults);
        }
    }

    /**
     * Only a cancelled result moves the selection back to home; RESULT_OK or custom codes are
     * ignored.
     */
    public void selectHomeTab(int resultCode) {
        if (resultCode == Activity.RESULT_CANCELED) {
            RadioButton rb_home = (RadioButton) bottomTabs.findViewById(R.id.rb_home);
            rb_home.setChecked(true);
        }
    }

    /**
     * Does nothing without a stored session key. A visible badge is copied into a pref first:
     * badge text "3" stores profile_notification_count 3. Then the profile fragment is shown or
     * added.
     */
    public void showMyProfile() {
        if (UserSession.getStringPref("user_session_key", null) != null) {
            UserSession.hideKeyboard(this);
            Fragment fragment = findFragment(ProfileFragment.class.getName());
            if (notificationsCountView.getVisibility() == View.VISIBLE &&
                    notificationsCountView.getText().length() > 0) {
                int count = Integer.parseInt(notificationsCountView.getText().toString());
                AppUtils.putIntPref("profile_notification_count", count);
            }
            if (null != fragment) {
                replaceFragment(fragment, ProfileFragment.class.getName(), true);
            } else {
                Fragment profileFragment = new ProfileFragment();
                profileFragment.setArguments(new Bundle());
                addFragment(profileFragment, ProfileFragment.class.getName(), true);
            }
        }

    }

    public void selectPlannerTab() {
        plannerTab.setChecked(true);
    }

    /**
     * Without a stored destination the picker opens and this screen finishes, so back does not
     * return to it.
     */
    public final void checkDestinationSelected() {
        if (GoDestinationPrefs.getPref("destination_id", null) == null) {
            Intent intent = new Intent(MainContainerActivity.this, DestinationSelectionFragmentActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setHeaderTopStatusPadding(View tabarContainer) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (tabarContainer != null) {
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                int result = 0;
                if (resourceId > 0) {
                    result = this.getResources().getDimensionPixelSize(resourceId);
                }
                tabarContainer.setPadding(0, result, 0, 0);
            }
        }
    }

    public void selectGuidesTab() {
        RadioButton rb_guides = (RadioButton) bottomTabs.findViewById(R.id.rb_guides);
        rb_guides.setChecked(true);
    }

    public void selectProfileTab() {
        RadioButton rb_profile = (RadioButton) bottomTabs.findViewById(R.id.rb_my_profile);
        rb_profile.setChecked(true);
    }

    public void selectTicketsTab() {
        RadioButton rb_my_tickets = (RadioButton) bottomTabs.findViewById(R.id.rb_my_tickets);
        rb_my_tickets.setChecked(true);
    }

    public void openNotifications() {
        // The news feed opens as its own activity with the notifications title.
        DialogNewsFeedActivity.launch(this, getResources().getString(R.string.title_notifications));
    }

    /**
     * Shows a non-cancelable web dialog when a user_session_id pref exists,
     * is_demographics_updated is "0", and the demographics link is non-null and non-empty. Since
     * onResume calls this after each config fetch, the dialog returns on every resume until the
     * flag changes.
     */
    public final void showDemographicsDialog() {
        String isDemographicsUpdated = UserSession.getStringPref("is_demographics_updated", "");
        if (UserSession.getStringPref("user_session_id", null) != null) {


            if (isDemographicsUpdated != null && isDemographicsUpdated.equalsIgnoreCase("0")) {
                String demographicsLink = ApiUrls.getDemographicsLink();
                if (demographicsLink != null) {
                    BuyPageDialog buyPageActivity = new BuyPageDialog(this);
                    buyPageActivity.profileListener = new BuyPageDialog.ProfileListener() {
                        @Override
                        public void onProfileUpdated() {
                            // Setting "1" stops later calls from showing the dialog; the profile
                            // is then reloaded in the background.
                            UserSession.setStringPref("is_demographics_updated", "1");
                            ProfileLoaderThread loaderThread = new ProfileLoaderThread(AppClass.appContext, new TaskCallbacks() {
                                @Override
                                public void onSuccess(Context context) {

                                }
                            });
                            loaderThread.start();
                        }

                        @Override
                        public void onProfileError() {

                        }
                    };
                    buyPageActivity.setCanceledOnTouchOutside(false);
                    buyPageActivity.setCancelable(false);
                    if (!demographicsLink.equalsIgnoreCase("")) {
                        buyPageActivity.loadUrl(demographicsLink);
                        buyPageActivity.show();
                    }
                }
            }
        }
    }

    public void openThingsToDo(String serviceID) {
        // Opens the list for the given type with category -1, the same value handleDeepLink uses
        // for a category_id that does not parse.
        ActivityThingsToDoList.start(this, 1, serviceID, -1, null);
    }

    /**
     * Deferred deep link routing; a null intent field means the launch intent. The notification
     * check always reads the launch intent, whatever intent is held.
     */
    public class DelayedIntentTask implements Runnable {
        public Intent intent;
        public boolean checkNotifications;

        public DelayedIntentTask(Intent intent, boolean checkNotifications) {
            this.intent = intent;
            this.checkNotifications = checkNotifications;
        }

        @Override
        public void run() {
            handleDeepLink(intent);
            if (checkNotifications) {
                showNotificationDialog(getIntent());
            }
        }
    }

    /**
     * Shows a success dialog only when the extras carry "message"; "title" is optional and
     * defaults to an empty string. Example: title "Hi", message "Welcome" gives SuccessDialog with
     * body "Welcome" and title "Hi". Any exception, including a null intent, is printed and
     * nothing shows.
     */
    public void showNotificationDialog(Intent intent) {
        try {
            if (intent.getExtras() != null) {
                String title = "";
                String body = null;
                if (intent.getExtras().containsKey("title")) {
                    title = intent.getExtras().getString("title");
                }
                if (intent.getExtras().containsKey("message")) {
                    body = intent.getExtras().getString("message");
                }
                if (body != null) {
                    SuccessDialog dialog = new SuccessDialog(this, body, title);
                    dialog.show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the stored unlock request. Any response with data, and any error response, clears the
     * stored params. Callbacks are ignored once the activity is finishing.
     */
    public final void unlockProducts(HashMap<String, String> params) {
        RequestCallbacks requestCallbacks = new RequestCallbacks() {
            @Override
            public void requestStarted() {
                super.requestStarted();
            }

            @Override
            public void requestCompleted(Object response) {
                super.requestCompleted(response);
                if (null != currentActivity && !currentActivity.isFinishing()) {
                    ModelUnlockProductResponse model = (ModelUnlockProductResponse) response;
                    if (null != response) {
                        if (null != model.getData()) {
                            UserSession.setStringPref("unlocked_products_request_params", null);
                            // The stored flag takes the server's value, so it can stay false even
                            // though the saved params were cleared.
                            UserSession.setBooleanPref("LOGIN_USER_IS_PRODUCT_UNLOCKED", model.getData().getIsProductsUnlocked());
                        }
                    }

                }
            }

            @Override
            public void requestEndedWithErrorResponce(ModelErrorResponce error) {
                super.requestEndedWithErrorResponce(error);
                if (null != currentActivity && !currentActivity.isFinishing()) {
                    UserSession.setStringPref("unlocked_products_request_params", null);
                }

            }
        };
        // params passes through AppUtils.putBaseParams before the POST.
        AppUtils.putBaseParams(AppClass.appContext, params);
        RequestHelper.enqueuePost(ModelUnlockProductResponse.class, ApiUrls.getUnlockProductUrl(), params, requestCallbacks);
    }

    public final void showVipKeyPrompt(String vipKey) {
        // requireSignIn is given 26367, the code onActivityResult watches to re-prompt with the
        // saved key; when it returns false the key waits in pendingVipKey.
        if (UserSession.requireSignIn(this, 26367)) {
            KeySubmitListener keySubmitListener = new KeySubmitListener();
            VipKeyDialog vipKeyDialog = new VipKeyDialog(this, vipKey, keySubmitListener);
            // The listener is created first and given the dialog afterwards, because the dialog
            // takes the listener in its constructor.
            keySubmitListener.dialog = vipKeyDialog;
            vipKeyDialog.show();
        } else {
            pendingVipKey = vipKey;
        }
    }

    /**
     * Removes the notification payload from the given intent only when present; other extras stay.
     */
    public final void clearNotificationExtra(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey("ego_notification_data")) {
            intent.removeExtra("ego_notification_data");
        }
    }

    /**
     * Sends the key for validation and shows one dialog from the response: success with a message
     * shows a congratulation dialog whose confirm restarts this activity; success without a
     * message shows nothing; a failed key shows its own message; no key info shows the model
     * message or a generic failure. A null key does nothing.
     */
    public final void redeemVipKey(String vipKey) {
        if (vipKey != null) {
            AppUtils.validateVipKey(this, vipKey, new RequestCallbacks() {
                @Override
                public void requestCompleted(Object response) {
                    Activity activity = MainContainerActivity.this;
                    if (activity != null && !activity.isFinishing()) {
                        try {
                            ModelVipKeyResponse model = (ModelVipKeyResponse) response;
                            Dialog dialog;
                            if (model != null) {
                                if (model.getVipKeyInfo() != null) {
                                    if (model.getVipKeyInfo().isSuccess()) {
                                        if (model.getMessage() == null) {
                                            return;
                                        }
                                        dialog = new SuccessDialog(MainContainerActivity.this, model.getMessage(),
                                                MainContainerActivity.this.getResources().getString(R.string.congratulations),
                                                new SuccessDialog.SuccessActionListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        Intent intent = new Intent(MainContainerActivity.this, MainContainerActivity.class);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                        MainContainerActivity.this.startActivity(intent);
                                                    }
                                                });
                                    } else {
                                        dialog = new ErrorDialog(MainContainerActivity.this, model.getVipKeyInfo().getMessage());
                                    }
                                } else if (model.getMessage() != null && !model.getMessage().equals("")) {
                                    dialog = new ErrorDialog(MainContainerActivity.this, model.getMessage());
                                } else {
                                    dialog = new ErrorDialog(MainContainerActivity.this,
                                            MainContainerActivity.this.getResources().getString(R.string.process_failed));
                                }
                            } else {
                                dialog = new ErrorDialog(MainContainerActivity.this,
                                        MainContainerActivity.this.getResources().getString(R.string.process_failed));
                            }
                            dialog.show();
                        } catch (Exception e) {
                            // Any exception while reading the response, such as a failed cast,
                            // shows a message chosen by the network state.
                            if (!AppUtils.isNetworkConnected(MainContainerActivity.this)) {
                                new ErrorDialog(MainContainerActivity.this,
                                        MainContainerActivity.this.getResources().getString(R.string.internet_connection_issue)).show();
                            } else {
                                new ErrorDialog(MainContainerActivity.this,
                                        MainContainerActivity.this.getResources().getString(R.string.process_failed)).show();
                            }
                        }
                    }
                }

                @Override
                public void requestEndedWithError(VolleyError error) {
                }

                @Override
                public void requestEndedWithErrorResponce(ModelErrorResponce error) {
                    Activity activity = MainContainerActivity.this;
                    if (activity != null && !activity.isFinishing()) {
                        // A server error message is shown as is; otherwise the message is chosen
                        // by connectivity, as in the catch block above.
                        if (error != null && !error.isSuccess() && error.getMessage() != null) {
                            showErrorMessage(error.getMessage());
                        } else {
                            int messageId;
                            if (!AppUtils.isNetworkConnected(MainContainerActivity.this)) {
                                messageId = R.string.internet_connection_issue;
                            } else {
                                messageId = R.string.process_failed;
                            }
                            showErrorMessage(MainContainerActivity.this.getResources().getString(messageId));
                        }
                    }
                }
            });
        }
    }

    /**
     * With a URI on the intent Branch reads that link; otherwise the session starts without one.
     * Both report to branchInitListener.
     */
    public final void initBranchSession(Intent intent) {
        if (intent != null && intent.getData() != null) {
            Branch.getInstance().initSession(branchInitListener, intent.getData(), this);
        } else {
            Branch.getInstance().initSession(branchInitListener, this);
        }
    }

    @Override
    public void onFinish() {
        showMyProfile();
    }

    @Override
    public void onEvent(String code, String data) {
        RadioButton rb_planner = (RadioButton) bottomTabs.findViewById(R.id.rb_planner);
        rb_planner.setChecked(true);
        Fragment fragment = findFragment(DayPlanContainerFragment.class.getName());
        if (null != fragment) {
            ((DayPlanContainerFragment) fragment).handleTabAction(code, data);
        } else {
            final List<String> args = new ArrayList<>();
            args.add(code);
            args.add((data == null ? "" : data));
            new Handler().postDelayed(new ValueRunnable(args) {
                @Override
                public void run() {
                    Fragment fragment = findFragment(DayPlanContainerFragment.class.getName());
                    if (null != fragment) {
                        String code = null;
                        String data = null;
                        // The list is unpacked only when it holds at least two items; otherwise
                        // null code and data are passed on.
                        if (null != value && value instanceof List) {
                            List<String> mArgs = (List) value;
                            if (mArgs.size() > 1) {
                                code = mArgs.get(0);
                                data = mArgs.get(1);
                            }
                        }
                        ((DayPlanContainerFragment) fragment).handleTabAction(code, data);
                    }
                }
            }, 1500);

        }
    }

}
