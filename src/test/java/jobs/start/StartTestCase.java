/*
 * Launch helpers for the start tests: main opens the main container activity with an intent or an
 * empty one, and deepLink builds a VIEW intent.
 */
package jobs.start;

import android.content.Intent;
import android.net.Uri;

import com.zalmefen.skywards.MainContainerActivity;

import support.AppTestCase;

abstract class StartTestCase extends AppTestCase {
    static MainContainerActivity main(Intent intent) {
        return launch(MainContainerActivity.class, intent);
    }

    static Intent deepLink(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }
}
