package engagement.dialog;

import app.util.y;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import sdk.engagement.IdResources;
import sdk.engagement.LayoutResources;
import sdk.engagement.ResourceIds;

public class MessageDialog extends Dialog {
    public WebView webView;

    public MessageDialog(Activity context, String webViewUrl, String style) {
        super(context, ResourceIds.engagement_dialog_style_animation);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(ResourceIds.engagement_translateDialogAnimation_slow);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        if (style.equals("full")) {
            setContentView(LayoutResources.engagement_layout_message_full_screen);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        } else {
            setContentView(LayoutResources.engagement_layout_message_center);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            CardView cardViewMiddleContainer = (CardView) findViewById(IdResources.card_view_middle_container);
            cardViewMiddleContainer.getLayoutParams().height = y.b(context) / 3;
        }


        webView = (WebView) findViewById(IdResources.webView_msg_center);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setDomStorageEnabled(true);

        ImageView imageClose = (ImageView) findViewById(IdResources.iv_close);
        imageClose.setOnClickListener(new MessageDismissListener(this));
        WebViewClient webViewClient = new MessageWebViewClient(this);

        webView.setWebViewClient(webViewClient);
        if (webViewUrl != null) {
            webView.loadUrl(webViewUrl);
        }

    }
}
