/*
 * Click handler for the close icon; it dismisses the banner dialog it was built with.
 */
package engagement.dialog;

import android.view.View;

public class BannerDismissListener implements View.OnClickListener {
    public final BannerDialog dialog;

    public BannerDismissListener(BannerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
