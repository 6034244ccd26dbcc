/*
 * Launches the splash twice in one test. The first launch leads, after 5 s, to the tutorial. The
 * second launch sees the state the first one stored and leads to the destination picker instead.
 */
package jobs.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalmefen.destinationselection.DestinationSelectionFragmentActivity;
import com.zalmefen.skywards.SplashScreenActivity;
import com.zalmefen.tutorial.TutorialActivity;

import org.junit.Test;


public class SplashScreenTest extends StartTestCase {
    @Test
    public void firstLaunchShowsTheTutorialThenTheDestinationPicker() {
        Activity splash = launch(SplashScreenActivity.class, null);
        settle(5000);
        Intent tutorial = shadowOf(splash).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());

        // A second splash in the same test sees the preferences the first launch left behind.
        Activity again = launch(SplashScreenActivity.class, null);
        settle(5000);
        assertEquals(DestinationSelectionFragmentActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
