/*
 * Exercises two onboarding screens: a guidance pager opened from a host activity, and an
 * instructions pager launched directly. Each test starts its screen and calls settle before
 * reading the pager adapter, the text and drawable views and the layout params the activity
 * exposes as fields. Navigation is checked in two ways: the next started activity recorded by
 * Robolectric's shadow, and whether the screen is finishing.
 */
package jobs.guides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalmefen.destinationselection.DestinationSelectionFragmentActivity;
import com.zalmefen.skywards.LoginFragmentActivity;
import com.zalmefen.skywards.R;
import com.zalmefen.tutorial.ActivityGuidance;
import com.zalmefen.tutorial.ActivityInstructions;

import org.junit.Test;

import support.AppTestCase;

public class GuidanceTest extends AppTestCase {

    /** Started as the profile's "tutorial" entry starts it. */
    private static ActivityGuidance openGuidance() {
        Activity profileHost = launch(AppCompatActivity.class, null);
        // The close string and the flag true are passed as the profile entry passes them. The cast
        // on the next line requires follow to hand back the activity the host started.
        ActivityGuidance.start(profileHost, profileHost.getString(R.string.close), true);
        ActivityGuidance guidance = (ActivityGuidance) follow(profileHost);
        settle(300);
        return guidance;
    }

    @Test
    public void guidanceShowsFourSlidesAndChangesTheInstructionWithThePage() {
        ActivityGuidance guidance = openGuidance();
        assertEquals(4, guidance.viewPager.getAdapter().getCount());
        assertEquals(guidance.getString(R.string.tutorial_one_desc), guidance.instructionView.getText().toString());
        // A weight of 45 is what the container gets on a low density screen, as the message says,
        // and the delta of 0 demands an exact match.
        assertEquals("reweighted on a low density screen", 45f,
                ((LinearLayout.LayoutParams) guidance.findViewById(R.id.guidence_container).getLayoutParams()).weight, 0f);

        // Moving to page index 1 must change the instruction text, the logo drawable and the
        // indicator's current page together.
        guidance.viewPager.setCurrentItem(1);
        settle(1000);

        assertEquals(guidance.getString(R.string.tutorial_two_desc), guidance.instructionView.getText().toString());
        assertEquals(R.mipmap.tutorial_icon_3, shadowOf(guidance.logoView.getDrawable()).getCreatedFromResId());
        assertEquals(1, guidance.pageIndicator.currentPage);
    }

    @Test
    public void guidanceSkipOpensTheDestinationPickerAndLoginTheLoginScreen() {
        ActivityGuidance guidance = openGuidance();
        guidance.skipButton.performClick();
        assertEquals(DestinationSelectionFragmentActivity.class.getName(),
                shadowOf(guidance).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guidance.isFinishing());

        // A second instance is opened because the first one is already finishing after the skip
        // tap, so its login button cannot be checked on it.
        ActivityGuidance again = openGuidance();
        again.loginButton.performClick();
        assertEquals(LoginFragmentActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void instructionsShowFiveSlidesWhoseImageFollowsTheScrollAndBackCloses() {
        ActivityInstructions instructions = launch(ActivityInstructions.class, null);
        settle(300);
        assertEquals(5, instructions.pager.getAdapter().getCount());
        View first = instructions.fragmentManager.findFragmentByTag(instructions.getPageTag(0)).getView();
        assertEquals(instructions.getString(R.string.discover_cap), ((TextView) first.findViewById(R.id.tv_slide_title)).getText().toString());
        View second = instructions.fragmentManager.findFragmentByTag(instructions.getPageTag(1)).getView();
        assertEquals(instructions.getString(R.string.explore_note_tut), ((TextView) second.findViewById(R.id.tv_slide_note)).getText().toString());

        // This scrolls half way from page 0 towards page 1 with an offset of 180 pixels, and both
        // pages' images are then expected at a top margin of 250.
        instructions.onPageScrolled(0, 0.5f, 180);

        assertEquals(250, ((LinearLayout.LayoutParams) first.findViewById(R.id.imageView_slide).getLayoutParams()).topMargin);
        assertEquals(250, ((LinearLayout.LayoutParams) second.findViewById(R.id.imageView_slide).getLayoutParams()).topMargin);

        // Tapping the back image must finish the instructions screen.
        instructions.findViewById(R.id.iv_back).performClick();
        assertTrue(instructions.isFinishing());
    }
}
