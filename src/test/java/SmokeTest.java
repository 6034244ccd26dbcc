import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmokeTest {
    @Test public void runs() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        assertNotNull(a.getString(com.zalmefen.skywards.R.string.app_name));
        System.loadLibrary("c_game");
    }
}
