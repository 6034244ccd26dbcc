package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.squareup.picasso.Picasso;
import app.network.PicassoSingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import stub.backend.StubBackend;
import stub.backend.StubOkHttp;

/**
 * Base of the job tests: the app runs under Robolectric with its Application from the manifest, and a fresh
 * stub backend (its data reloaded) serves each test class, with the app's hosts mapped onto it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-mdpi")
public abstract class AppTestCase {
    protected static StubBackend backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = new StubBackend().start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Picasso's own HTTP client opens its sockets itself: it is pointed at the stub backend too. */
    @Before
    public void mapPicasso() {
        StubOkHttp.map(PicassoSingleton.INSTANCE.getPicasso(RuntimeEnvironment.getApplication()));
        // A device has an ANDROID_ID; Robolectric's settings start without one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    /** AppClass sets Picasso's singleton, which may be set once per class loader; each test has a new Application. */
    @After
    public void forgetPicasso() throws ReflectiveOperationException {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Runs the main looper's due work, and waits for the answers that background requests post back to it. */
    protected static void settle(long millis) {
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        if (intent == null) intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the given one started last, as the system would start it, or null. */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) return null;
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
