/*
 * Shared helpers for the sign-in tests: they launch the main screen, optionally with a deep link
 * turned into an ACTION_VIEW intent, and they read, fill and tap views inside an Activity or a
 * Dialog, settling after each launch or tap.
 */
package jobs.signin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zalmefen.skywards.MainContainerActivity;

import support.AppTestCase;

abstract class SigninTestCase extends AppTestCase {
    static MainContainerActivity main(String deepLink) {
        // A null link launches with no intent at all, not with an empty one.
        Intent intent = deepLink == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        MainContainerActivity main = launch(MainContainerActivity.class, intent);
        settle(1500);
        return main;
    }

    static String text(Object owner, int id) {
        // Any owner that is not an Activity is cast to Dialog, so passing anything else throws
        // ClassCastException; the id must name a TextView.
        View view = owner instanceof Activity ? ((Activity) owner).findViewById(id) : ((Dialog) owner).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    static void type(Object owner, int id, String value) {
        View view = owner instanceof Activity ? ((Activity) owner).findViewById(id) : ((Dialog) owner).findViewById(id);
        ((TextView) view).setText(value);
    }

    static void click(Object owner, int id) {
        View view = owner instanceof Activity ? ((Activity) owner).findViewById(id) : ((Dialog) owner).findViewById(id);
        view.performClick();
        settle(300);
    }

    /** Taps the link span of a text, as a finger on the link does. */
    static void tapLink(TextView view, int index) {
        // The spans come from the whole text, and an index past the last link throws
        // ArrayIndexOutOfBoundsException.
        ClickableSpan[] spans = ((Spanned) view.getText()).getSpans(0, view.getText().length(), ClickableSpan.class);
        spans[index].onClick(view);
        settle(300);
    }
}
