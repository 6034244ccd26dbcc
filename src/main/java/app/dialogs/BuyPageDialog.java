package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zalmefen.skywards.R;

import app.util.AppUtils;

/**
 * Buy page connects to the application via JSBridge while doing checkout operation on the web
 */
public class BuyPageDialog extends Dialog {
    public Handler handler;
    public WebView webView; //The webview instance loads checkout page
    public Activity activity;
    public BuyPageListener listener;
    /**
     * The listener instance to listen to profile update and profile update error from the web
     */
    public ProfileListener profileListener;
    public ProgressBar progressBar;

    public BuyPageDialog(final Activity activity) {
        super(activity, R.style.dialog_style_animation);
        setContentView(R.layout.buy_page_view);
        AppUtils.applyDialogStatusBarColor(this);
        this.activity = activity;
        progressBar = (ProgressBar) findViewById(R.id.progressbar_buy_loading);
        webView = (WebView) findViewById(R.id.webview_buy);
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            // Enable javascript
            settings.setJavaScriptEnabled(true);
            // Enable Location settings for the WebView
            settings.setGeolocationEnabled(true);
            // Enable DOM storage
            settings.setDomStorageEnabled(true);
            // initialize and load JSInterface
            webView.addJavascriptInterface(new JsBridge(activity), "JSInterface");
        }
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } catch (Exception e) {
        }
        handler = new BuyPageMessageHandler(this);
    }

    /**
     * This a class to intercept java script functions from the web buy page
     */
    public class JsBridge {

        public JsBridge(Activity activity) {

        }

        @JavascriptInterface
        public void doProcess(String reference) { // Variable has reference form the function called from the web
            if (reference != null) {
                // Forward the reference to the handler as a message
                Message message = new Message();
                Bundle data = new Bundle();
                data.putString("identifier", reference);
                message.setData(data);
                handler.sendMessage(message);
            }
        }
    }

    /**
     * This method used to dismiss the web view.
     *
     * @param buyPageDialog Reference of BuyPageDialog.
     */
    public static void dismissWebView(BuyPageDialog buyPageDialog) {
        if (buyPageDialog.webView != null) {
            buyPageDialog.webView.clearView();
            buyPageDialog.webView.loadUrl("about:blank");
        }
        buyPageDialog.dismiss();
    }

    /**
     * This method  is used to load check out url into the webview
     *
     * @param url check-out URL
     */
    public void loadUrl(final String url) {
        try {
            if (webView != null) {
                webView.clearView();
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (webView != null && url != null) {
                    webView.loadUrl(url);
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                            return super.shouldOverrideUrlLoading(view, url);
                        }

                        @Override
                        public void onPageFinished(WebView view, final String url) {
                            super.onPageFinished(view, url);

                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, final String description, final String failingUrl) {
                            super.onReceivedError(view, errorCode, description, failingUrl);
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            if (activity != null) {
                                webView.loadUrl(activity.getResources().getString(R.string.error_page));
                            }
                        }

                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, final SslError error) {
                            super.onReceivedSslError(view, handler, error);
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            if (activity != null) {
                                webView.loadUrl(activity.getResources().getString(R.string.error_page));
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        if (webView != null) {
            webView.clearView();
            webView.loadUrl("about:blank");
        }
        super.dismiss();
    }


    /**
     * The parentActivity instance implements this interface to show
     * profile updated and profile update error
     */
    public interface ProfileListener {
        void onProfileUpdated();

        void onProfileError();
    }

    public interface BuyPageListener {
    }
}
