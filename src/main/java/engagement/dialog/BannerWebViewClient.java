/*
 * WebView client that both reveals and steers the banner: it shows the dialog once its page
 * finishes loading and intercepts every navigation the page starts.
 */
package engagement.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BannerWebViewClient extends WebViewClient {
    public final BannerDialog dialog;

    public BannerWebViewClient(BannerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Showing only after load keeps an empty banner off screen; this runs after each finished
        // page.
        dialog.show();

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The page navigates to this address to close the dialog
        if (url.startsWith("http://closeme.example")) {
            dialog.dismiss();
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                dialog.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Returning true stops the WebView from loading any followed link itself. Other addresses
        // open in an external browsable app, and if none can handle them the failure is only
        // logged.
        return true;
    }

}
