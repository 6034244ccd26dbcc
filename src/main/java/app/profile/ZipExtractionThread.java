/*
 * Extracts every .zip file directly inside the APIs data directory into that same directory, on a
 * background thread. run posts message 0 (onBefore) before scanning. It posts message 1
 * (onSuccess) only when the scan and every extraction finish without an exception. The handler
 * ignores other codes and does nothing when callback is null.
 */
package app.profile;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.session.UserSession;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

public class ZipExtractionThread extends Thread {
    public TaskCallbacks callback;
    public Context context;
    /**
     * Created during field initialization, so the thread object must be constructed on a looper
     * thread, where both hooks then run.
     */
    public Handler handler = new Handler(new CleanupMessageHandler());

    public ZipExtractionThread(Context con, TaskCallbacks pTc) {
        this.context = con;
        this.callback = pTc;
    }

    @Override
    public void run() {
        this.handler.sendEmptyMessage(0);
        try {
            File apisDataFiles = new File(UserSession.getApisDataPath());
            // A missing directory still counts as success: no files are touched and message 1 is
            // sent.
            if (apisDataFiles.exists()) {
                String[] files = apisDataFiles.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        // The suffix match is case-sensitive, so a file ending in ".ZIP" is
                        // skipped.
                        return name.endsWith(".zip");
                    }
                });
                if (files != null) {
                    for (String fileName : files) {
                        // The path is plain concatenation, so getApisDataPath must end with a
                        // separator; "/data/x/" plus "a.zip" gives "/data/x/a.zip".
                        File f = new File(String.format(Locale.ENGLISH, "%s%s", UserSession.getApisDataPath(), fileName));
                        // Each archive is unpacked beside itself, and the archives are left in
                        // place here.
                        new ZipFileExtractor(f.getAbsolutePath(), new File(UserSession.getApisDataPath()).getAbsolutePath()).extract();
                    }
                }
            }
            this.handler.sendEmptyMessage(1);
        } catch (Exception e) {
            // After an exception no completion message is sent, so onSuccess is never called.
            e.printStackTrace();
        }
    }

    public class CleanupMessageHandler implements Handler.Callback {
        public CleanupMessageHandler() {
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0 && ZipExtractionThread.this.callback != null) {
                ZipExtractionThread.this.callback.onBefore(ZipExtractionThread.this.context);
                return true;
            } else if (msg.what == 1 && ZipExtractionThread.this.callback != null) {
                ZipExtractionThread.this.callback.onSuccess(ZipExtractionThread.this.context);
                return true;
            } else {
                return true;
            }
        }
    }
}
