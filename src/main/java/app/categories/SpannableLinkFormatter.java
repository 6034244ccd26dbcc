/*
 * Builds styled text from a template by swapping each bracket mark for its bare label and
 * colouring it. Labels that name a target also get a click handler that routes through openTarget.
 * format copies the plain text between matches in order, so the brackets and target names never
 * reach the output. openTarget either shows a web page through openPage or starts a sign-up or
 * login screen from the stored context.
 */
package app.categories;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.dialogs.WebViewDialog;
import app.network.ApiUrls;

import com.zalmefen.skywards.LoginFragmentActivity;
import com.zalmefen.skywards.SignUpFragmentActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the link marks of a layout text into coloured links. A mark is "[label](target)"; the target
 * is terms, privacy or licence (the web page in a WebViewDialog), register (the sign-up screen) or
 * signin (the login screen), both started with the host's REQUEST_CODE so that a chained result
 * closes the host. A mark without a target, "[label]", is only coloured.
 */
public class SpannableLinkFormatter {

    /**
     * Group 1 is the label and cannot contain ']'; group 2 is an optional run of word characters.
     * For example "See [Terms](terms)." yields label "Terms" and target "terms", while
     * "[Terms](a-b)" matches only "[Terms]" and leaves "(a-b)" as plain text.
     */
    public static final Pattern LINK_MARK = Pattern.compile("\\[([^\\]]+)\\](?:\\((\\w+)\\))?");

    public final Context context;

    public SpannableLinkFormatter(Context context) {
        this.context = context;
    }

    public CharSequence format(String text, int colorRes) {
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        final int color = ContextCompat.getColor(context, colorRes);
        Matcher matcher = LINK_MARK.matcher(text);
        int last = 0;
        while (matcher.find()) {
            builder.append(text, last, matcher.start());
            // Taken after the preceding plain text is appended, so the span covers the label
            // alone.
            int start = builder.length();
            builder.append(matcher.group(1));
            final String target = matcher.group(2);
            if (target != null) {
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        openTarget(target);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // The parent call sets the link colour and underline; the next line
                        // overrides only the colour, so the underline stays.
                        super.updateDrawState(ds);
                        ds.setColor(color);
                    }
                }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            last = matcher.end();
        }
        // Copies the tail after the last mark; text with no marks comes back whole, without spans.
        builder.append(text, last, text.length());
        return builder;
    }

    public void openTarget(String target) {
        if (target.equals("terms")) {
            openPage(ApiUrls.getTermsOfUseUrl());
        } else if (target.equals("privacy")) {
            openPage(ApiUrls.getPrivacyPolicyUrl());
        } else if (target.equals("licence")) {
            openPage(ApiUrls.getLicenseUrl());
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Falls back to 0 when there is no intent or no REQUEST_CODE extra.
            int requestCode = activity.getIntent() != null ? activity.getIntent().getIntExtra("REQUEST_CODE", 0) : 0;
            if (target.equals("register")) {
                SignUpFragmentActivity.start(activity, requestCode);
            } else if (target.equals("signin")) {
                LoginFragmentActivity.start(activity, requestCode);
            }
        }
    }

    public void openPage(String url) {
        WebViewDialog dialog = new WebViewDialog(context);
        dialog.loadContent(url, false);
        dialog.show();
    }
}
