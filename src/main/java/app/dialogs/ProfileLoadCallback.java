/*
 * Connects a ProfileLoaderThread to a ProfileEditDialog. onBefore shows the dialog's progress bar.
 * onSuccess refills the fields from the updated prefs, restores the residence and nationality
 * selections from the country list, and hides the bar again.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;

import app.profile.TaskCallbacks;

public class ProfileLoadCallback extends TaskCallbacks {
public final ProfileEditDialog owner;
    public ProfileLoadCallback(ProfileEditDialog owner) {
      this.owner = owner;
    }

    @Override
    public void onSuccess(Context context) {
      owner.fillFromPrefs();
      owner.restoreSelection();
      if (owner.progressBar != null) {
        owner.progressBar.setVisibility(View.GONE);
      }

    }

    @Override
    public void onBefore(Context context) {
      if (owner.progressBar != null) {
        owner.progressBar.setVisibility(View.VISIBLE);
      }
    }
  }
