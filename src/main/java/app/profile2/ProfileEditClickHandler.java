/*
 * Opens the profile edit dialog with the fragment, its dialog host and a host wrapper built around
 * this handler whenever the adapter reports an edit click, then logs a profile analytics event.
 */
package app.profile2;

import app.adapters.ProfileAdapter;
import app.dialogs.ProfileEditDialog;

import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;

/**
 * Handler for Profile Edit button clicks
 */
public class ProfileEditClickHandler implements ProfileAdapter.ProfileEditListener {
    public final ProfileFragment fragment;

    public ProfileEditClickHandler(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEditClicked(boolean isVip) {
        (new ProfileEditDialog(fragment , fragment.dialogHost , new ProfileHostImpl(this)) ).show();
        AnalyticsEventJsonHandler.logEvent("profile" , "click_edit", true );
    }
}
