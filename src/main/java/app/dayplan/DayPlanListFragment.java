/*
 * Shows the user's day plans and recommended plans in a swipe-to-refresh list, fetched from the
 * day-plan list endpoint with the device location. Each response is flattened into one items list
 * that mixes plan objects with non-plan entries: DayPlanAdapter.firstPlanType when there are no
 * plans, and the integer 1 before the recommended plans. items and dayPlanResponse outlive the
 * view, so a recreated view reuses them instead of fetching again. Adding a plan needs a signed-in
 * user and an unlocked product; the sign-in result, pendingAddPlan and a local broadcast receiver
 * resume that flow once both hold. A search term that arrives before data is kept in
 * pendingSearchTerm and applied after the list is shown.
 */
package app.dayplan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.models.ModelDayPlanItem;
import com.zalmefen.models.ModelDayPlanResponse;
import com.zalmefen.models.ModelErrorResponce;
import com.zalmefen.planner.ActivityBuildPlanModeSelection;
import com.zalmefen.planner.ActivityViewSavePlan;
import com.zalmefen.skywards.AppClass;
import com.zalmefen.skywards.R;
import com.zalmefen.skywards.SignUpFragmentActivity;

import app.adapters.DayPlanAdapter;
import app.dialogs.ErrorDialog;
import app.network.ApiUrls;
import app.network.RequestCallbacks;
import app.network.RequestHelper;
import app.profile.ConfigFetchThread;
import app.profile.TaskCallbacks;
import app.session.UserSession;
import app.signin.BaseFragment;
import app.text.helpers.StringHelper;
import app.util.AppUtils;

import java.util.ArrayList;

public class DayPlanListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, DayPlanAdapter.PlanListener {

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Rows handed to the adapter. Null means nothing is loaded yet, and onActivityCreated uses
     * that to choose between fetching and reusing.
     */
    public ArrayList<Object> items;
    public DayPlanAdapter adapter;
    /**
     * Set only in showDayPlans, together with items, so non-null items implies a non-null
     * response.
     */
    public ModelDayPlanResponse dayPlanResponse;
    public RelativeLayout addPlanLayout;
    public TextView addPlanText;
    /**
     * Plan id waiting to be opened. It is cleared once a matching plan is opened.
     */
    public String pendingSearchTerm = null;

    /**
     * True when sign-in succeeded but the product was not unlocked yet. The unlock broadcast
     * consumes it.
     */
    public boolean pendingAddPlan = false;

    /**
     * Drops the cached rows and detaches the adapter, so stale plans vanish before the refetch;
     * reload only refetches. The view must exist, because recyclerView is dereferenced.
     */
    public static void reset(DayPlanListFragment fragment) {
        fragment.items = null;
        fragment.dayPlanResponse = null;
        fragment.recyclerView.setAdapter(null);
        fragment.loadDayPlans();
    }

    public static void reload(DayPlanListFragment fragment) {
        fragment.loadDayPlans();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_day_plan;
    }

    @Override
    public void onContentViewCreated(View contentView) {
        addPlanLayout = (RelativeLayout) contentView.findViewById(R.id.ll_add_plan);
        addPlanText = (TextView) contentView.findViewById(R.id.tv_add_plan);

        int corporateColor = AppUtils.getAppCorporateColor();
        // getCompoundDrawables returns four slots (start, top, end, bottom); empty slots are null
        // and are skipped.
        for (Drawable drawable : addPlanText.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(corporateColor, PorterDuff.Mode.SRC_IN);
            }
        }
        addPlanText.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swiperefresh);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        refreshLayout.setOnRefreshListener(this);
        adapter = new DayPlanAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);

        // Registered here and unregistered in onDestroyView, so the receiver lives as long as the
        // view. Login success resets the list; product unlock resumes a waiting add.
        IntentFilter filter = new IntentFilter();
        filter.addAction("entertainer_skywards_login_successfully");
        filter.addAction("BROADCAST_PRODUCT_UNLOCKED");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(unlockReceiver, filter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (items == null) {
            loadDayPlans();
        } else {
            // Reuse path: the add-plan bar is shown only when at least one plan exists, matching
            // what showDayPlans does.
            if (dayPlanResponse.getData() != null && dayPlanResponse.getData().getPlans() != null && dayPlanResponse.getData().getPlans().size() > 0)
                addPlanLayout.setVisibility(View.VISIBLE);
            adapter.items = items;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 978 is the sign-in request sent from onClick and onPlanChosen. 7678 returns from the
        // plan builder and 546 from the plan viewer; both refetch the list.
        if (requestCode == 978 && resultCode
                == Activity.RESULT_OK) {
            // After sign-in, config is fetched first. Only on its success does the unlock check
            // decide between opening the add flow now and waiting for the unlock broadcast.
            if (UserSession.getStringPref("user_id", null) != null) {
                ConfigFetchThread fetchTask = new ConfigFetchThread(AppClass.appContext, new TaskCallbacks() {
                    @Override
                    public void onSuccess(Context context) {
                        if (UserSession.requireProductUnlock(getActivity())) {
                            reload(DayPlanListFragment.this);
                            onPlanChosen(null);
                        } else {
                            // retried once the product is unlocked
                            pendingAddPlan = true;
                        }
                    }
                });
                fetchTask.start();
            }
        } else if (requestCode == 7678 && resultCode == Activity.RESULT_OK) {
            loadDayPlans();
        } else if (requestCode == 546 && resultCode == Activity.RESULT_OK) {
            loadDayPlans();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_plan:
                // Signed-out users go to sign-in with request 978, and onActivityResult continues
                // the add flow when it returns OK.
                boolean canEdit = true;
                if (UserSession.getStringPref("user_id", null) == null) {
                    canEdit = false;
                    SignUpFragmentActivity.startFromFragment(DayPlanListFragment.this, 978);
                }
                if (canEdit) {
                    onPlanChosen(null);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Same effect as reset: the list empties while the spinner runs and refills in
        // showDayPlans.
        items = null;
        dayPlanResponse = null;
        recyclerView.setAdapter(null);
        loadDayPlans();
    }

    public final void loadDayPlans() {
        getActivity();
        RequestCallbacks requestCallbacks = new RequestCallbacks() {
            @Override
            public void requestStarted() {
                super.requestStarted();
                // Reads the fragment field when the callback runs and skips the spinner if the
                // field is still null.
                SwipeRefreshLayout refreshLayout = DayPlanListFragment.this.refreshLayout;
                if (refreshLayout != null)
                    refreshLayout.setRefreshing(true);
            }

            @Override
            public void requestCompleted(final Object response) {
                super.requestCompleted(response);
                SwipeRefreshLayout refreshLayout = DayPlanListFragment.this.refreshLayout;
                if (refreshLayout != null)
                    refreshLayout.setRefreshing(false);
                // A null response leaves the previous list untouched. Otherwise it is cast to
                // ModelDayPlanResponse, the class the request was enqueued with.
                if (response != null) {
                    showDayPlans((ModelDayPlanResponse) response);
                }
            }

            @Override
            public void requestEndedWithErrorResponce(final ModelErrorResponce errorResponce) {
                super.requestEndedWithErrorResponce(errorResponce);
                SwipeRefreshLayout refreshLayout = DayPlanListFragment.this.refreshLayout;
                if (refreshLayout != null)
                    refreshLayout.setRefreshing(false);
                // Only error responses flagged unsuccessful show a dialog; the spinner is stopped
                // in either case.
                if (errorResponce != null && !errorResponce.isSuccess()) {
                    new ErrorDialog(getActivity(), errorResponce.getMessage()).show();
                }

            }
        };

        Uri.Builder fetchConfigUriBuilder = Uri.parse(ApiUrls.getDayPlanListUrl()).buildUpon();
        AppUtils.appendCommonParams(AppClass.appContext, fetchConfigUriBuilder);
        // Latitude and longitude are added after the common parameters.
        fetchConfigUriBuilder.appendQueryParameter("latitude", AppUtils.getLatitude());
        fetchConfigUriBuilder.appendQueryParameter("longitude", AppUtils.getLongitude());
        RequestHelper.enqueueGet(ModelDayPlanResponse.class, fetchConfigUriBuilder.toString(), requestCallbacks);
        StringHelper.appendUriBuilder(fetchConfigUriBuilder, new StringBuilder().append("Url : "));
    }

    public final void showDayPlans(ModelDayPlanResponse dayPlanResponse) {
        // A response without data is ignored completely: items, dayPlanResponse and the adapter
        // keep their old state.
        if (dayPlanResponse.getData() != null) {
            this.dayPlanResponse = dayPlanResponse;

            items = new ArrayList<>();
            // Hidden first, then shown again only when at least one plan exists.
            addPlanLayout.setVisibility(View.GONE);
            if (this.dayPlanResponse != null && this.dayPlanResponse.getData() != null) {

                // A limit is stored only when non-zero, so a zero from the server keeps the
                // previously stored value.
                if (this.dayPlanResponse.getData().getInfo() != null && this.dayPlanResponse.getData().getInfo().getDayPlanMaxLimit() != 0)
                    AppUtils.putIntPref("day_plan_items_max_limit", this.dayPlanResponse.getData().getInfo().getDayPlanMaxLimit());
                if (this.dayPlanResponse.getData().getInfo() != null && this.dayPlanResponse.getData().getInfo().getDayPlanMinLimit() != 0)
                    AppUtils.putIntPref("day_plan_items_min_limit", this.dayPlanResponse.getData().getInfo().getDayPlanMinLimit());

                // Example: 2 plans and 3 recommended give [plan, plan, 1, rec, rec, rec]; no plans
                // and no recommended give [firstPlanType].
                if (this.dayPlanResponse.getData().getPlans() != null && this.dayPlanResponse.getData().getPlans().size() > 0) {
                    addPlanLayout.setVisibility(View.VISIBLE);
                    items.addAll(this.dayPlanResponse.getData().getPlans());
                } else {
                    items.add(DayPlanAdapter.firstPlanType);
                }

                if (this.dayPlanResponse.getData().getRecommendedPlans() != null && this.dayPlanResponse.getData().getRecommendedPlans().size() > 0) {
                    items.add(1);
                    items.addAll(this.dayPlanResponse.getData().getRecommendedPlans());
                }

            }

            // Reattaches the adapter that reset and onRefresh detached.
            if (recyclerView.getAdapter() == null)
                recyclerView.setAdapter(adapter);
            adapter.items = items;
            adapter.notifyDataSetChanged();
            // Applies a term parked before the data arrived; null does nothing.
            openPlanById(pendingSearchTerm);
        }
    }


    @Override
    public void onPlanChosen(ModelDayPlanItem planItem) {
        // A concrete plan opens the view/save screen with request 546. Null means a new plan,
        // which opens the builder with request 7678 and logs the event only when
        // requireLoginFragment returns true.
        if (planItem != null) {
            ActivityViewSavePlan.startForDayPlan(this, planItem, 546);
        } else if (UserSession.requireLoginFragment(this, 978)) {
            ActivityBuildPlanModeSelection.launchFromFragment(this, 7678);
            AnalyticsEventJsonHandler.logEvent("planner", "click_add_plan", true);
        }
    }

    @Override
    public void onPlanMapClicked(ModelDayPlanItem item) {
        // The cast requires this fragment to be a child of a PlannerTabFragment.
        PlannerTabFragment parentFragment = (PlannerTabFragment) getParentFragment();
        if (parentFragment != null) {
            parentFragment.showPlanDetail(item);
        }
    }

    public void setSearchTerm(String key) {
        // Opens at once only for a non-empty key with loaded items; otherwise the key is parked as
        // is, so a null key clears any parked term.
        if (key != null && !key.equalsIgnoreCase("") && items != null)
            openPlanById(key);
        else
            pendingSearchTerm = key;
    }

    public final void openPlanById(String key) {
        if (key != null) {
            // items is non-null on both paths here: showDayPlans has just built it, and
            // setSearchTerm checks it.
            for (Object o : items) {
                if (o != null && o instanceof ModelDayPlanItem) {
                    // The id is compared as text, case-insensitively, and only for all-digit keys.
                    // For example, "42" opens the plan with id 42, while "abc" never matches. The
                    // first match wins.
                    if (key.equalsIgnoreCase(((ModelDayPlanItem) o).getId() + "") && android.text.TextUtils.isDigitsOnly(key)) {
                        ActivityViewSavePlan.startForDayPlan(this, ((ModelDayPlanItem) o), 546);
                        pendingSearchTerm = null;
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(unlockReceiver);
    }

    public BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("BROADCAST_PRODUCT_UNLOCKED")) {
                // The flag is cleared before acting, so a repeated unlock broadcast does not open
                // the builder twice.
                if (pendingAddPlan) {
                    pendingAddPlan = false;
                    loadDayPlans();
                    onPlanChosen(null);
                }
            } else if (intent.getAction().equals("entertainer_skywards_login_successfully")) {
                // A new login invalidates the cached list, so it is cleared and fetched again.
                reset(DayPlanListFragment.this);
            }

        }
    };

}
