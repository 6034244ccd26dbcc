/*
 * Dialog hosting a WebView under a header with a title and a close icon. The constructor styles
 * the header and enables JavaScript, DOM storage, geolocation and zoom. loadContent shows a
 * spinner and loads a URL or an HTML string. It installs a client that hides the spinner when a
 * page finishes, closes the dialog on a load error and sends non-web links to other apps. Closing
 * through dismiss or the close icon blanks the page first.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.AppUtils;

import com.zalmefen.skywards.R;

public class WebViewDialog extends Dialog implements View.OnClickListener {

    public WebView webView;
    public ProgressBar progressBar;
    public ImageView closeButton;
    public TextView titleView;

    public WebViewDialog(Context context) {
        super(context, R.style.dialog_style_animation);
        setContentView(R.layout.webview_poup_common);
        // A touch outside closes the dialog; that path ends in dismiss() below and blanks the
        // page.
        setCanceledOnTouchOutside(true);
        AppUtils.applyDialogStatusBarColor(this);
        AppUtils.setViewBackgroundColor(findViewById(R.id.layout_header));
        closeButton = (ImageView) findViewById(R.id.iv_close);
        AppUtils.tintIconColorDrawable(closeButton.getDrawable());
        closeButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.textview_header_title);
        titleView.setTextColor(AppUtils.getTopNavigationBarTitleColor());
        titleView.setOnClickListener(this);

        progressBar = (ProgressBar)findViewById(R.id.progressbar_buy_loading);
        webView = (WebView)findViewById(R.id.webview_fragmnet);
        WebSettings settings = webView.getSettings();
        // Wide viewport with overview mode lays the page out at its own width and zooms out to
        // fit. Zoom works by pinch only, since the on-screen controls are hidden.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        try {
            // Resize mode shrinks the window for the keyboard; a failure here only loses that
            // behavior.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showTitle(String title){
        if(titleView != null)
            titleView.setText(title);
    }

    /**
     * urlOrHtml is treated as a URL when isHtmlData is false and as page markup when it is true.
     * Any exception is printed and the dialog stays as it is; with no WebView nothing happens.
     */
    public void loadContent(final String urlOrHtml, final boolean isHtmlData){
        try {
            if (webView != null) {

                webView.clearView();
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                // Fitting and zoom are switched off for raw HTML and never switched back, so a
                // later URL load on the same dialog keeps them off.
                if(isHtmlData){
                    webView.getSettings().setUseWideViewPort(false);
                    webView.getSettings().setLoadWithOverviewMode(false);
                    webView.getSettings().setSupportZoom(false);
                    webView.getSettings().setBuiltInZoomControls(false);
                    webView.getSettings().setDisplayZoomControls(false);
                }

                if(!isHtmlData){
                    webView.loadUrl(urlOrHtml);
                }else{
                    // A null base URL gives the markup no origin, so its relative links resolve
                    // against about:blank.
                    webView.loadDataWithBaseURL(null, urlOrHtml, "text/html", "UTF-8", null);
                }

                // The client is set after the load is requested, and it replaces any client
                // installed by an earlier call.
                webView.setWebViewClient(new WebViewClient() {

                    public void onPageFinished(WebView view, String url) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        // Any reported load error closes the dialog, which also blanks the page
                        // through the dismiss override.
                        dismiss();
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Only the default handling runs, which cancels the load; the dialog stays
                        // open.
                        super.onReceivedSslError(view, handler, error);

                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Schemes other than http and https, such as tel: or mailto:, go to a
                        // system ACTION_VIEW intent and are never loaded in the WebView. If no app
                        // handles one, the link is dropped after printing the error. Web links
                        // fall through to the default so the WebView loads them.
                        if (!url.startsWith("http:") && !url.startsWith("https:")){
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                getContext().startActivity(intent);
                            }catch (ActivityNotFoundException e){
                                e.printStackTrace();
                            }
                            return true;
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Loading about:blank replaces the current page before closing, so nothing is left if the
        // same instance is shown again.
        if(webView != null){
            webView.clearView();
            webView.loadUrl("about:blank"); // just to blank page
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Title taps also arrive here and are ignored; only the close icon acts.
        if(v == closeButton){
            if(webView != null){
                webView.clearView();
                webView.loadUrl("about:blank"); // just to blank page
            }
            cancel();
        }
    }
}
