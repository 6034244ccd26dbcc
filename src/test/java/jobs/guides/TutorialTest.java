/*
 * Checks the first-launch tutorial: TutorialActivity hosts a TutorialFragment, found by its class
 * name as tag, whose ViewPager has five pages. Tests reach a page's view through the adapter's
 * instantiateItem followed by finishUpdate. Images are checked by the resource they were created
 * from. Skip, back, explore more and a successful sign-up are each expected to finish the activity
 * with RESULT_OK, while a cancelled sign-up leaves it open.
 */
package jobs.guides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalmefen.skywards.R;
import com.zalmefen.skywards.SignUpFragmentActivity;
import com.zalmefen.tutorial.TutorialActivity;

import org.junit.Test;

import app.tutorial.FirstTutorialFragment;
import app.tutorial.LastTutorialFragment;
import support.AppTestCase;

public class TutorialTest extends AppTestCase {

    /** Started bare, as the splash screen starts it for result on the first launch. */
    private static TutorialActivity open() {
        TutorialActivity activity = launch(TutorialActivity.class, null);
        settle(1000);
        return activity;
    }

    private static TutorialActivity.TutorialFragment tutorial(TutorialActivity activity) {
        return (TutorialActivity.TutorialFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TutorialActivity.TutorialFragment.class.getName());
    }

    private static View page(TutorialActivity activity, int position) {
        ViewPager pager = tutorial(activity).viewPager;
        // finishUpdate commits any fragment transaction the adapter began in instantiateItem;
        // without it the page's view may not exist yet.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        pager.getAdapter().finishUpdate(pager);
        return page.getView();
    }

    private static int resourceOf(ImageView view) {
        // The dots hold bitmap drawables, so the resource id is read from the bitmap's shadow,
        // while the background is checked through the drawable's shadow.
        return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    private static void showPage(TutorialActivity activity, int position) {
        // Passing false turns off smooth scrolling, so the page changes at once.
        tutorial(activity).viewPager.setCurrentItem(position, false);
        settle(300);
    }

    @Test
    public void firstLaunchShowsFivePagesStartingWithTheLogoPage() {
        TutorialActivity activity = open();
        ViewPager pager = tutorial(activity).viewPager;

        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof FirstTutorialFragment);
        assertEquals(activity.getString(R.string.tutorial_one_desc),
                ((TextView) page(activity, 0).findViewById(R.id.tv_description)).getText().toString());
        // Skip starts invisible on page 0, and the next test shows it invisible again on the last
        // page, index 4.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_skip).getVisibility());
        assertNotNull("the app config was fetched", activity.skywardsConfig);
    }

    @Test
    public void swipingShowsEachPageWithItsBackgroundDotsAndSkip() {
        TutorialActivity activity = open();
        TutorialActivity.TutorialFragment tutorial = tutorial(activity);

        showPage(activity, 2);
        View page = page(activity, 2);
        assertEquals(activity.getString(R.string.tutorial_three_title), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(activity.getString(R.string.tutorial_three_desc), ((TextView) page.findViewById(R.id.tv_description)).getText().toString());
        assertEquals(View.VISIBLE, tutorial.skipButton.getVisibility());
        // On page 2, dot3 is white and dot4 gray, so dots are numbered from 1 while pages count
        // from 0; page 4 likewise lights dot5.
        assertEquals(R.mipmap.ic_white_dot, resourceOf(tutorial.dot3));
        assertEquals(R.mipmap.ic_gray_dot, resourceOf(tutorial.dot4));
        assertEquals(R.mipmap.tutorial_bg_2, shadowOf(tutorial.backgroundImage.getDrawable()).getCreatedFromResId());

        showPage(activity, 4);
        assertEquals(View.INVISIBLE, tutorial.skipButton.getVisibility());
        assertEquals(R.mipmap.ic_white_dot, resourceOf(tutorial.dot5));
    }

    @Test
    public void skipEndsTheTutorialWithOk() {
        TutorialActivity activity = open();
        showPage(activity, 1);

        activity.findViewById(R.id.tv_skip).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void unlockWithMilesOpensSignUpAndItsSuccessEndsTheTutorial() {
        TutorialActivity activity = open();
        showPage(activity, 4);
        // Page 4 is the LastTutorialFragment, which holds the unlock and explore links.
        assertTrue(tutorial(activity).viewPager.getAdapter().instantiateItem(tutorial(activity).viewPager, 4) instanceof LastTutorialFragment);

        page(activity, 4).findViewById(R.id.tv_unlock_with_miles).performClick();

        // Sign-up is started for a result, and the tutorial stays open until that result comes
        // back.
        Intent signUp = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SignUpFragmentActivity.class.getName(), signUp.getComponent().getClassName());
        assertTrue(!activity.isFinishing());
        // receiveResult delivers the sign-up's answer; RESULT_OK must finish the tutorial with
        // RESULT_OK as well.
        shadowOf(activity).receiveResult(signUp, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void unlockCancelledKeepsTheTutorialAndExploreMoreEndsIt() {
        TutorialActivity activity = open();
        showPage(activity, 4);
        page(activity, 4).findViewById(R.id.tv_unlock_with_miles).performClick();
        Intent signUp = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled sign-up leaves the tutorial on its last page, so explore more can still be
        // tapped.
        shadowOf(activity).receiveResult(signUp, Activity.RESULT_CANCELED, null);
        assertTrue(!activity.isFinishing());

        page(activity, 4).findViewById(R.id.tv_explore_more).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void backEndsTheTutorialWithOk() {
        TutorialActivity activity = open();

        // Back is expected to end the tutorial with RESULT_OK, as skip does.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void theCloseTitleExtraRenamesSkip() {
        Intent intent = new Intent();
        intent.putExtra("closeBtnTitle", "Close");
        // The closeBtnTitle extra replaces the skip label's text; isletsGoBtnHide is passed too,
        // but only the label is checked.
        intent.putExtra("isletsGoBtnHide", true);
        TutorialActivity activity = launch(TutorialActivity.class, intent);
        settle(300);

        assertEquals("Close", ((TextView) activity.findViewById(R.id.tv_skip)).getText().toString());
    }
}
