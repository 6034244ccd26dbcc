/*
 * Shows a splash layout and records the start of an analytics session. If the device looks rooted,
 * a non-cancelable error dialog appears, and dismissing it finishes the activity. Otherwise, after
 * four seconds navigateOnStart routes the user: to the tutorial on first launch, then to the main
 * container when a destination id is stored, or to destination selection when none is.
 * splashHandler holds the delayed routing task, and onDestroy clears it so that routing never runs
 * on a destroyed activity.
 */
package com.zalmefen.skywards;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.zalmefen.analyticshandlers.AnalyticsEventHandler;
import com.zalmefen.destinationselection.DestinationSelectionFragmentActivity;
import com.zalmefen.tutorial.TutorialActivity;

import app.destination.GoDestinationPrefs;
import app.dialogs.ErrorDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class SplashScreenActivity extends AppCompatActivity{

    /**
     * Created during construction on the main thread, so posted tasks run on the main looper.
     */
    private final Handler splashHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        AppUtils.applyStatusBarColor(this);

        AnalyticsEventHandler.onStartSession(AppClass.appContext);

        boolean rooted = isRooted();

        if (rooted){
            //app has determined that the device is rooted and thus promptly handles the situation
            Dialog dialog = new ErrorDialog(this, getResources().getString(R.string.rooted_device_msg),
                    new ErrorDialog.DismissListener() {
                @Override
                public void onDismiss() {
                    finish(); // finishing activity
                }
            });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }else{
            // Splash delay in milliseconds, four seconds.
            int DURATION = 4000;
            splashHandler.postDelayed(new Runnable() {
                public void run() {
                    proceedAfterDelay(SplashScreenActivity.this);
                }
            }, DURATION);
        }
    }

    /**
     * Runs up to three checks, each only if the earlier ones found nothing: build tags containing
     * test-keys, any listed su or Superuser path existing, then output from which su.
     */
    private boolean isRooted(){
        boolean rooted = false;
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            rooted = true;
        } else {
            String[] paths = {
                    "/system/app/Superuser.apk",
                    "/sbin/su",
                    "/system/bin/su",
                    "/system/xbin/su",
                    "/data/local/xbin/su",
                    "/data/local/bin/su",
                    "/system/sd/xbin/su",
                    "/system/bin/failsafe/su",
                    "/data/local/su",
                    "/su/bin/su"
            };
            for (String path : paths) {
                if (new File(path).exists()) rooted = true;
            }
            if (!rooted){
                Process process = null;
                try {
                    // If which cannot run, exec throws and rooted stays false. If which prints
                    // nothing, rooted also stays false. The process is destroyed in finally in
                    // every case.
                    process = Runtime.getRuntime().exec(new String[]{ "/system/xbin/which", "su" });
                    BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    // any output from 'which' means su was found
                    if (in.readLine() != null) rooted = true;
                } catch (Throwable t) {
                    // su could not be looked up, treat as not rooted
                } finally {
                    if (process != null) process.destroy();
                }
            }
        }
        return rooted;
    }

    /**
     * Called from the delayed task, and again from onActivityResult when the user returns from the
     * tutorial.
     */
    public final void navigateOnStart(){
        // Finish if the activity was brought to front from an existing task
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // The preferences are initialised on first use if not yet set.
        if(AppUtils.egoAppPrefs == null) AppUtils.initEgoAppPrefs();
        if(!AppUtils.egoAppPrefs.getBoolean("TUTORIAL_SHOWN_ON_FIRST_LAUNCH", false)){
            // The flag is written before the tutorial starts. A user who leaves the tutorial
            // without an OK result therefore stays on the splash screen now and skips the tutorial
            // on the next launch.
            AppUtils.putBooleanPref("TUTORIAL_SHOWN_ON_FIRST_LAUNCH", true);
            startActivityForResult(new Intent(this, TutorialActivity.class), 1212);
        }
        else{
            // Open destination selection if no destination is stored
            String destId = GoDestinationPrefs.getPref("destination_id", null);
            if(destId!=null){
                Intent intent = new Intent(SplashScreenActivity.this,MainContainerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Clear the activity stack and start the main activity on a new task
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);

                // Forward notification data
                if(getIntent() != null && getIntent().getExtras() != null){
                    // Notification data is forwarded under a different key, ego_notification_data.
                    if(getIntent().getExtras().containsKey("notification"))
                        intent.putExtra("ego_notification_data", getIntent().getStringExtra("notification"));
                }

                startActivity(intent);
                finish();
            }
            else{
                Intent intent = new Intent(SplashScreenActivity.this, DestinationSelectionFragmentActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Static entry point used by the delayed runnable to reach the instance.
     */
    public static void proceedAfterDelay(SplashScreenActivity activity){
        activity.navigateOnStart();
    }

    @Override
    protected void onDestroy() {
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Code 26544 routes regardless of the result code. The tutorial code 1212 routes only on
     * RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case 26544:
                navigateOnStart();
                break;
            // returning from the tutorial
            case 1212:
                if(resultCode == RESULT_OK) navigateOnStart();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // After the default handling finishes the activity, System.exit ends the whole process,
        // dropping any pending delayed task.
        super.onBackPressed();
        try{
            System.runFinalization();
            System.exit(0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
