/*
 * Home screen for things to do. It styles the header, sets up a vertical list whose adapter
 * renders sections from the home response, and fetches that response through AppUtils with
 * callbacks that drive the progress bar. The fetched response is kept in a field so
 * onActivityCreated can rebind it instead of fetching again. Navigation to a list screen goes
 * through the parent container's showThingsToDo, either from openThingsToDo or when new arguments
 * carry a tab key; a 403 error logs the user out.
 */
package app.thingstodo;

import app.signin.BaseFragment;
import app.util.AppUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.models.ModelThingsTodoHomeResponse;
import com.zalmefen.skywards.R;

import app.adapters.ThingsToDoAdapter;
import app.network.RequestCallbacks;
import app.session.UserSession;

import java.net.HttpURLConnection;
import java.util.HashMap;

public class ThingsToDoFragment extends BaseFragment implements View.OnClickListener {
    public RecyclerView recyclerView;
    public ThingsToDoAdapter adapter;
    public TextView headerTitle;
    /**
     * Cached home response, null until the first fetch completes; onActivityCreated checks it to
     * decide between fetching and rebinding.
     */
    public ModelThingsTodoHomeResponse response;
    public ProgressBar progressBar;

    /**
     * Static helper so callers holding only the fragment can navigate. Nothing happens when the
     * fragment has no parent, and the cast requires the parent to be the container.
     */
    public static void openThingsToDo(ThingsToDoFragment thingsToDoFragment, String tabKey, String subTabKey, HashMap<String, String> filterParams) {
        ThingsToDoContainerFragment parentFragment = (ThingsToDoContainerFragment) thingsToDoFragment.getParentFragment();
        if (parentFragment != null) {
            parentFragment.showThingsToDo(tabKey, subTabKey, filterParams);
        }
    }

    /**
     * The bundle is not stored here. Only the tab key is read and passed to the container; a null
     * bundle is ignored.
     */
    @Override
    public void setArguments(Bundle args) {
        if (args == null) {
            return;
        }
        // A missing key gives null, which is then passed on as the tab key.
        String tabKey = args.getString("selectTabType");

        ThingsToDoContainerFragment parentFragment = (ThingsToDoContainerFragment) getParentFragment();
        if (parentFragment != null) {
            parentFragment.showThingsToDo(tabKey, null, null);
        }
    }

    @Override
    public void onContentViewCreated(View container) {
        // The header view is looked up as a Button so it can be given the app's button background
        // colour.
        Button button = container.findViewById(R.id.rl_home_header_container);
        AppUtils.setButtonBackgroundColor(button);

        headerTitle = container.findViewById(R.id.tv_header_title);
        headerTitle.setTextColor(AppUtils.getTopNavigationBarTitleColor());

        progressBar = container.findViewById(R.id.progressbar);
        headerTitle.setText(getString(R.string.things_to_do));

        ImageView imageView = container.findViewById(R.id.iv_back);
        AppUtils.tintIconColorDrawable(imageView.getDrawable());

        imageView = container.findViewById(R.id.iv_search);
        AppUtils.tintIconColorDrawable(imageView.getDrawable());

        imageView = container.findViewById(R.id.iv_map_list_toggle);
        AppUtils.tintIconColorDrawable(imageView.getDrawable());

        imageView = container.findViewById(R.id.iv_header_profile);
        AppUtils.tintIconColorDrawable(imageView.getDrawable());
        imageView.setOnClickListener(this);
        // The profile icon gets its click listener but starts hidden, so onClick can fire only
        // once the icon is made visible.
        imageView.setVisibility(View.GONE);

        recyclerView = container.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ThingsToDoAdapter(getActivity());
        // Section taps ("view all", "see all", tiles) reach this fragment through the listener.
        adapter.sectionListener = new FragmentSectionListener(this);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_things_todo;
    }

    /**
     * Section listener bound to this fragment; the adapter reads the fragment from it.
     */
    public static class FragmentSectionListener implements ThingsToDoAdapter.SectionActionListener {
        public final ThingsToDoFragment fragment;

        public FragmentSectionListener(ThingsToDoFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Each call issues a new request. The callbacks use progressBar and adapter, so
     * onContentViewCreated must have run first.
     */
    public void loadThingsToDo() {
        RequestCallbacks callbacks = new RequestCallbacks() {
            @Override
            public void requestCompleted(Object result) {
                super.requestCompleted(result);
                progressBar.setVisibility(View.GONE);
                // The result is cast to the home response model, kept for later rebinding, and the
                // adapter's sections are rebuilt from it.
                response = (ModelThingsTodoHomeResponse) result;
                adapter.setSections(response);
            }

            @Override
            public void requestEndedWithError(VolleyError error) {
                super.requestEndedWithError(error);
                progressBar.setVisibility(View.GONE);
                // Only an error carrying a network response with HTTP 403 logs the user out. Other
                // errors just hide the progress bar, leaving any sections already shown in place.
                if (error != null && (error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN)) {
                    UserSession.logout(getActivity());
                }

            }

            @Override
            public void requestStarted() {
                super.requestStarted();
                progressBar.setVisibility(View.VISIBLE);
            }
        };

        AppUtils.fetchThingsTodoHome(getActivity(), callbacks);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstances) {
        super.onActivityCreated(savedInstances);

        // The first creation fetches; if the fragment instance kept its response while its view
        // was rebuilt, the cached response is rebound without a network call.
        if (response == null) {
            loadThingsToDo();
            return;
        }

        // A cached response without data leaves the newly created adapter empty.
        if (response.getData() != null) {
            adapter.setSections(response);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_header_profile) {
            // Only the profile icon is handled here; the host is notified before the analytics
            // event is logged.
            notifyHostListener();
            AnalyticsEventJsonHandler.logEvent(
                    "to_do",
                    "click_profile",
                    true
            );
        }
    }
}
