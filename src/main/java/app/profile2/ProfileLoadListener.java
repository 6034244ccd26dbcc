package app.profile2;

import app.dialogs.LogoutConfirmDialog;

public class ProfileLoadListener implements LogoutConfirmDialog.LogoutListener {

    public final ProfileFragment fragment;

    public ProfileLoadListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

}
