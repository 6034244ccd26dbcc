/*
 * Wires the profile tab when its view is created: it finds the views, builds a ProfileAdapter with
 * an edit-click handler, and resolves row taps through ItemClickTouchListener. It then registers
 * the refresh receiver and requests the profile with a ProfileResponseCallback that holds this
 * fragment. Image-picker results are forwarded to dialogHost. The logout button opens a
 * confirmation dialog, and performLogout sends the request. The receiver registered in
 * onContentViewCreated is removed in onDestroyView.
 */
package app.profile2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.zalmefen.skywards.R;

import app.adapters.ProfileAdapter;
import app.dialogs.ImagePickerDialog;
import app.dialogs.LoadingDialog;
import app.dialogs.LogoutConfirmDialog;
import app.dialogs.VipKeyDialog;
import app.network.ApiUrls;
import app.network.RequestHelper;
import app.profile.ItemClickTouchListener;
import app.signin.BaseFragment;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Profile tab: the header, current and expired offers and the info rows from the profile request,
 * with edit, VIP key and logout. The list is redrawn on the local "refresh_profile" broadcast.
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener {

    public List<Object> items = new ArrayList<>();
    public ProfileAdapter adapter;
    public RecyclerView recyclerView;
    public View emptyView;
    public View progressBar;
    public Button logoutButton;
    public LoadingDialog progressDialog;
    public ImagePickerDialog dialogHost;

    /**
     * Only redraws the rows from the adapter's current data; no new profile request is made.
     */
    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_profile;
    }

    @Override
    public void onContentViewCreated(View contentView) {
        // Created before anything else, so onActivityResult can forward picker results; until then
        // dialogHost is null and results are not forwarded.
        dialogHost = new ImagePickerDialog(this);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyView = contentView.findViewById(R.id.tv_empty_view);
        progressBar = contentView.findViewById(R.id.progressbar_loading);
        logoutButton = (Button) contentView.findViewById(R.id.btn_logout);
        logoutButton.setOnClickListener(this);
        AppUtils.tintDrawable(logoutButton.getBackground());

        adapter = new ProfileAdapter(getActivity());
        // The handler keeps this fragment, so edits started from the header can reach the list.
        adapter.listener = new ProfileEditClickHandler(this);
        // Taps outside a row or without an adapter position never reach ProfileItemClickListener.
        recyclerView.addOnItemTouchListener(new ItemClickTouchListener(getActivity(), new ProfileItemClickListener(this)));

        // Paired with the unregister in onDestroyView, so each created view registers the receiver
        // once.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, new IntentFilter("refresh_profile"));
        // Runs on every view creation, so returning to the tab fetches the profile again.
        AppUtils.fetchUserProfile(new ProfileResponseCallback(this));
    }

    @Override
    public void onDestroyView() {
        // getActivity() must still return the activity here, or the manager cannot be looked up.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (dialogHost != null) {
            dialogHost.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the logout button is given this listener, so other views never pass the check.
        if (v == logoutButton) {
            new LogoutConfirmDialog(getActivity(), new ProfileLogoutListener(this)).show();
        }
    }

    public void showVipKeyDialog() {
        // The dialog takes the listener at construction and the listener needs the dialog, so the
        // dialog is assigned afterwards; submit dereferences it, so it must be set before show.
        KeySubmitListener keySubmitListener = new KeySubmitListener();
        VipKeyDialog vipKeyDialog = new VipKeyDialog(getActivity(), null, keySubmitListener);
        keySubmitListener.dialog = vipKeyDialog;
        vipKeyDialog.show();
    }

    /**
     * Sends the logout request; ProfileProgressCallback ends the session whatever the reply.
     */
    public static void performLogout(ProfileFragment fragment) {
        // Starts empty, so the request carries only the common parameters added next.
        Map<String, String> params = new HashMap<>();
        AppUtils.putCommonParams(fragment.getActivity(), params);
        RequestHelper.enqueueJsonRequestWithMethod(Request.Method.POST, ApiUrls.getLogoutUrl(), params, new ProfileProgressCallback(fragment));
    }
}
