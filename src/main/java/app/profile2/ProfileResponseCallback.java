/*
 * Loads the user profile into the profile fragment. The progress bar shows while the request runs
 * and is hidden on both completion and error response. On completion the fragment's items list is
 * rebuilt from the response in a fixed order and handed to the adapter, or the empty view is shown
 * when the response has no data.
 */
package app.profile2;

import android.content.pm.PackageInfo;
import android.view.View;

import com.zalmefen.models.ModelErrorResponce;
import com.zalmefen.models.ModelProfileOfferTitle;
import com.zalmefen.models.ModelUserProfileResponce;
import com.zalmefen.skywards.R;

import app.network.RequestCallbacks;
import app.session.UserSession;

import java.util.ArrayList;

public class ProfileResponseCallback extends RequestCallbacks {

    public final ProfileFragment fragment;

    public ProfileResponseCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestStarted() {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestCompleted(Object response) {

        fragment.progressBar.setVisibility(View.GONE);
        // A null response or a detached fragment leaves the previous list and views as they were,
        // apart from the hidden progress bar.
        if (response != null && fragment.getActivity() != null) {
            ModelUserProfileResponce res = (ModelUserProfileResponce) response;

            // An existing list is cleared in place, so repeated loads never duplicate rows.
            if (fragment.items == null) {
                fragment.items = new ArrayList<>();
            } else {
                fragment.items.clear();
            }

            if (res.getData() != null) {
                fragment.emptyView.setVisibility(View.GONE);
                // Row order is fixed: customer profile, a current header of type 1 followed by
                // current offers, expired offers with no header, info section rows, then a version
                // footer of type 2.
                UserSession.saveUserProfile(res.getData());

                if (res.getData().getCustomer_profile() != null) {
                    fragment.items.add(res.getData().getCustomer_profile());
                }
                if (res.getData().getCurrent() != null && res.getData().getCurrent().size() > 0) {
                    fragment.items.add(new ModelProfileOfferTitle(fragment.getActivity().getResources().getString(R.string.current), 1));
                    fragment.items.addAll(res.getData().getCurrent());
                }
                if (res.getData().getExpired() != null && res.getData().getExpired().size() > 0) {
                    fragment.items.addAll(res.getData().getExpired());
                }
                if (res.getData().getInfo_section() != null && res.getData().getInfo_section().size() > 0) {
                    fragment.items.addAll(res.getData().getInfo_section());
                }

                try {
                    PackageInfo packageInfo = fragment.getActivity().getPackageManager().getPackageInfo(fragment.getActivity().getPackageName(), 0);
                    // For example, versionName 2.1 and versionCode 45 give the app version label
                    // followed by 2.1(45); if the package lookup throws, the footer is simply left
                    // out.
                    fragment.items.add(new ModelProfileOfferTitle(String.format("%s %s(%s)", fragment.getResources().getString(R.string.app_version), packageInfo.versionName, packageInfo.versionCode + ""), 2));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                fragment.adapter.setItems(fragment.items);
                // The adapter is set again on every load so the recycler view binds the rebuilt
                // list.
                fragment.recyclerView.setAdapter(fragment.adapter);
            } else {
                fragment.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce error) {
        fragment.progressBar.setVisibility(View.GONE);

    }
}
