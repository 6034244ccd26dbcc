/*
 * Walks the app's start the way a device would, with the stub backend answering requests. It opens
 * the launcher activity, waits 6 s, saves and prints the screen and any showing dialog, then opens
 * the activity that screen started. The walk stops when no activity is started, the intent has no
 * component, or the screen cap is reached. Screens are numbered in order, so the saved files sort
 * in the order they appeared.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvinor.debugurlchange.MainActivity;
import com.zalmefen.skywards.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import support.AppTestCase;

/**
 * The start: does the host's part under Robolectric. The Application from the manifest, then the launcher
 * activity as the system starts it (SplashScreenActivity, or the debug URL program with -Dstart=debug), then
 * each activity it starts in turn, with the stub backend running. Each screen is saved to target/screens/
 * and the texts it shows are printed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart extends AppTestCase {
    /**
     * The cap ends the walk even if activities keep starting one another.
     */
    private static final int MOST_SCREENS = 10;

    @Test
    public void start() throws Exception {
        // The debug URL program is launched only when the system property "start" is exactly
        // "debug". Otherwise the splash is the launcher.
        Class<? extends Activity> launcher = "debug".equals(System.getProperty("start")) ? MainActivity.class : SplashScreenActivity.class;
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), launcher.getName());
        Activity current = Robolectric.buildActivity(launcher, intent).setup().get();
        for (int screen = 1; current != null && screen <= MOST_SCREENS; screen++) {
            settle(6000);
            show(screen, current);
            Intent next = shadowOf(current).getNextStartedActivity();
            // Activities started through the application context are recorded on the application's
            // shadow, not the activity's, so it is checked second.
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An intent without a component cannot be built into an activity class, so the walk
            // ends there.
            if (next == null || next.getComponent() == null) break;
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, next).setup().get();
        }
    }

    private static void show(int screen, Activity activity) throws IOException {
        // Zero padding keeps the files in screen order. For example, screen 3 of the splash
        // becomes "03-SplashScreenActivity".
        String name = String.format("%02d-%s", screen, activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + name);
        for (String text : texts(root, new ArrayList<>())) System.out.println("   " + text);
        save(name, root);
        // The latest dialog may belong to an earlier screen, so it is printed and saved only while
        // it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog on " + name);
            View dialogRoot = dialog.getWindow().getDecorView();
            for (String text : texts(dialogRoot, new ArrayList<>())) System.out.println("   " + text);
            save(name + "-dialog", dialogRoot);
        }
    }

    private static List<String> texts(View view, List<String> into) {
        // A view that is hidden, itself or through an ancestor, is skipped together with all its
        // children.
        if (!view.isShown()) return into;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), into);
        }
        return into;
    }

    private static void save(String name, View root) throws IOException {
        // Widths and heights are raised to at least 1, because a bitmap cannot be created with a
        // zero size when the window was never laid out.
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File folder = new File("target/screens");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
