/*
 * Holds the profile fragment for the logout confirmation dialog.
 */
package app.profile2;

import app.dialogs.LogoutConfirmDialog;

public class ProfileLogoutListener implements LogoutConfirmDialog.LogoutListener {

    public final ProfileFragment fragment;

    public ProfileLogoutListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

}
