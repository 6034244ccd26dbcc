/*
 * Shows a web page either full screen or as a centred card a third of the screen high. The
 * constructor sets up the layout and WebView and starts loading. MessageWebViewClient shows the
 * dialog when the page finishes, and MessageDismissListener closes it from the close icon.
 */
package engagement.dialog;

import app.util.AppUtils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.zalmefen.skywards.R;

public class MessageDialog extends Dialog {
    public WebView webView;

    public MessageDialog(Activity context, String webViewUrl, String style) {
        super(context, R.style.engagement_dialog_style_animation);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(R.style.engagement_translateDialogAnimation_slow);
        // Back presses and taps outside do not close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Only the exact style "full" gets the full-screen layout; anything else gets the centred
        // card, and a null style throws.
        if (style.equals("full")) {
            setContentView(R.layout.engagement_layout_message_full_screen);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        } else {
            setContentView(R.layout.engagement_layout_message_center);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            CardView cardViewMiddleContainer = (CardView) findViewById(R.id.card_view_middle_container);
            // Example: a 2400-pixel screen height gives an 800-pixel card.
            cardViewMiddleContainer.getLayoutParams().height = AppUtils.getScreenHeight(context) / 3;
        }


        // Both layouts must provide webView_msg_center and iv_close, looked up the same way for
        // either style.
        webView = (WebView) findViewById(R.id.webView_msg_center);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setDomStorageEnabled(true);

        ImageView imageClose = (ImageView) findViewById(R.id.iv_close);
        imageClose.setOnClickListener(new MessageDismissListener(this));
        WebViewClient webViewClient = new MessageWebViewClient(this);

        webView.setWebViewClient(webViewClient);
        if (webViewUrl != null) {
            webView.loadUrl(webViewUrl);
        }

    }
}
