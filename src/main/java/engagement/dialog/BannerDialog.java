/*
 * Shows a web page as a banner pinned to the top or bottom of the screen, one third of the screen
 * high, over the activity without blocking touches outside it. The constructor configures the
 * window and WebView and starts loading the URL, but does not call show. BannerWebViewClient shows
 * the banner once the page finishes loading, and BannerDismissListener closes it from the close
 * icon.
 */
package engagement.dialog;

import app.util.AppUtils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.zalmefen.skywards.R;

public class BannerDialog extends Dialog {
    public WebView webView;

    public BannerDialog(Activity context, String webViewUrl, String bannerPosition) {
        super(context, R.style.engagement_dialog_style_animation_top_bottom);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do not close the banner; only the close icon or the page's
        // close address does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        CardView cardViewParentContainer;
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Any position other than "top" uses the bottom layout, and a null position throws here.
        if (bannerPosition.equals("top")) {
            setContentView(R.layout.engagement_layout_banner_top);
            cardViewParentContainer = (CardView) findViewById(R.id.card_view_top_view);
        } else {
            setContentView(R.layout.engagement_layout_banner_bottom);
            cardViewParentContainer = (CardView) findViewById(R.id.card_view_bottom_view);
        }
        // Example: a 1920-pixel screen gives a 640-pixel card; integer division drops any
        // remainder.
        cardViewParentContainer.getLayoutParams().height = AppUtils.getScreenHeight(context) / 3;

        try {
            Window window = getWindow();

            // NOT_TOUCH_MODAL and NOT_FOCUSABLE let outside touches and key input reach the
            // activity behind, so the app stays usable while the banner is up. Dimming is cleared
            // and the background made transparent, so only the card is visible.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            ColorDrawable chl = new ColorDrawable(0);
            window.setBackgroundDrawable(chl);
            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;

            if (bannerPosition.equals("top")) {
                wlp.gravity = Gravity.TOP;
                getWindow().setWindowAnimations(R.style.engagement_translateDialogAnimation_slow);
            } else {
                wlp.gravity = Gravity.BOTTOM;
                getWindow().setWindowAnimations(R.style.engagement_translateDialogAnimation_slow_bottom);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both banner layouts must contain webView_banner_top and iv_close, since these ids are
        // looked up the same way whichever layout was chosen.
        webView = (WebView) findViewById(R.id.webView_banner_top);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setDomStorageEnabled(true);

        ImageView imageClose = (ImageView) findViewById(R.id.iv_close);
        imageClose.setOnClickListener(new BannerDismissListener(this));
        WebViewClient webViewClient = new BannerWebViewClient(this);

        webView.setWebViewClient(webViewClient);

        // With a null URL nothing loads, so the client never calls show and the banner stays
        // hidden.
        if (webViewUrl != null) {
            webView.loadUrl(webViewUrl);
        }
    }
}
