/*
 * Checks what happens at process start and on the splash screen. At start, the tests check the
 * global context, the request queue, the Branch instance and the replaced default font. On the
 * splash screen, they check the delayed routing to the main screen or the tutorial, and the
 * blocking dialog on a rooted build. They also check the debug program, which asks whether to
 * change base URLs and opens its settings. The tests read Robolectric shadows, which record
 * started activities and dialogs.
 */
package jobs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;

import com.ralvinor.debugurlchange.MainActivity;
import com.ralvinor.debugurlchange.Settings;
import com.zalmefen.skywards.AppClass;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;
import com.zalmefen.skywards.SplashScreenActivity;
import com.zalmefen.tutorial.TutorialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.config.AppState;
import app.util.AppUtils;
import io.branch.referral.Branch;

/** Process start, the splash screen's routing and the debug URL program. */
public class AppStartTest extends StartTestCase {
    @Test
    public void processStartFillsTheContextQueueFontsAndBranch() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, AppClass.appContext);
        assertNotNull(AppClass.requestQueue);
        assertNotNull(Branch.getInstance());
        
        // Typeface.create with a null family gives the default family, so DEFAULT differs from it
        // only when start-up swapped the face.
        assertFalse("the gotham font replaced the default face", Typeface.DEFAULT.equals(Typeface.create((String) null, Typeface.NORMAL)));
    }

    @Test
    public void storedDestinationGoesToTheMainScreenWithTheNotification() {
        AppUtils.putBooleanPref("TUTORIAL_SHOWN_ON_FIRST_LAUNCH", true);
        // With the tutorial marked as shown and a destination stored, the splash routes straight
        // to the main screen.
        chooseDestination();
        Activity splash = launch(SplashScreenActivity.class, new Intent().putExtra("notification", "hello"));
        settle(3000);
        // peek leaves the record in place; nothing has started at 3000 ms and the main screen has
        // started by 4500 ms, which brackets the delay.
        assertNull("waits four seconds", shadowOf(splash).peekNextStartedActivity());
        settle(1500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainContainerActivity.class.getName(), next.getComponent().getClassName());
        // The launch extra named notification is passed on under ego_notification_data.
        assertEquals("hello", next.getStringExtra("ego_notification_data"));
        // CLEAR_TASK is tested as a single bit because other flags may be set alongside it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tutorialLeftWithoutOkKeepsTheSplash() {
        // With no tutorial flag and no destination, the splash starts the tutorial after the
        // delay.
        SplashScreenActivity splash = launch(SplashScreenActivity.class, null);
        settle(4500);
        assertEquals(TutorialActivity.class.getName(), nextClass(splash));
        // A cancelled tutorial result leaves the splash open with nothing further started.
        shadowOf(splash).receiveResult(new Intent(splash, TutorialActivity.class), Activity.RESULT_CANCELED, null);
        settle(500);
        assertNull(nextClass(splash));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void rootedDeviceGetsTheBlockingDialog() {
        // Build.TAGS is static and shared across tests, and test-keys in it marks the build as
        // rooted; the finally block restores it.
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys,test-keys");
        try {
            Activity splash = launch(SplashScreenActivity.class, null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(splash.getString(R.string.rooted_device_msg), dialogMessage());
            // The dialog cannot be cancelled, and nothing starts even after the routing delay;
            // only its OK button finishes the splash.
            assertFalse(shadowOf(dialog).isCancelable());
            settle(4500);
            assertNull("no route past the dialog", nextClass(splash));
            dialog.findViewById(R.id.textview_popup_ok).performClick();
            settle(200);
            assertTrue(splash.isFinishing());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "TAGS", "robolectric");
        }
    }

    @Test
    public void debugUrlProgramOpensSettingsAndCallsBackOnReturn() {
        final boolean[] told = {false};
        // requestUrlChange starts the debug program, and the flag records whether its callback
        // ran.
        AppState.get(RuntimeEnvironment.getApplication()).requestUrlChange(() -> told[0] = true);
        // The started intent is taken from the application's shadow and used to build the debug
        // activity.
        MainActivity debug = (MainActivity) Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to change base urls ?", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(200);
        Intent settings = shadowOf(debug).getNextStartedActivity();
        assertEquals(Settings.class.getName(), settings.getComponent().getClassName());
        Settings screen = Robolectric.buildActivity(Settings.class, settings).setup().get();
        assertNotNull(screen.getPreferenceScreen().findPreference(AppState.KEY_EGO_BASE_URL));
        // The callback must not run while the settings screen is open.
        assertFalse(told[0]);
        // Any result from settings, even a cancelled one, runs the callback and finishes the debug
        // activity.
        shadowOf(debug).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(told[0]);
        assertTrue(debug.isFinishing());
    }

    @Test
    public void debugUrlProgramNoCloses() {
        MainActivity debug = launch(MainActivity.class, null);
        // The negative answer finishes the debug activity without starting settings.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(200);
        assertTrue(debug.isFinishing());
        assertNull(nextClass(debug));
    }
}
