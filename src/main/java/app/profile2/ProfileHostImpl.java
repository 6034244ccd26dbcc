package app.profile2;

import app.dialogs.ProfileEditDialog;

/**
 * Host of a ProfileEditDialog opened from the profile header: it gives the dialog the fragment
 * whose list is refreshed after a save.
 */
public class ProfileHostImpl implements ProfileEditDialog.ProfileEditHost {
    public final ProfileEditClickHandler owner;

    public ProfileHostImpl(ProfileEditClickHandler owner) {
        this.owner = owner;
    }
}
