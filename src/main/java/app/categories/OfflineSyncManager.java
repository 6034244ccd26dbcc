/*
 * Coordinates an offline download for the current destination in two halves. One half requests a
 * list of image URLs and drains it with up to seven concurrent Picasso fetches; the other, through
 * syncDestinationData, downloads a zip handled by GuideDataSyncCallback. State lives in public
 * fields that ImageLoadCallback and GuideDataSyncCallback also change. Observers, which must be
 * HomeFragment instances, are told of start, progress, interruption and completion. Completion
 * needs both halves done: loadNextImage sets loadFailed once the queue and the in-flight count are
 * empty, and the data half sets dataSynced, so whichever ends second passes the notifyFinished
 * check.
 */
package app.categories;

import app.util.AppUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.android.volley.VolleyError;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zalmefen.models.ModelOfflineImagesResponse;
import com.zalmefen.skywards.AppClass;
import com.zalmefen.skywards.R;

import app.adapters.HomeAdapter;
import app.destination.GoDestinationPrefs;
import app.dialogs.ErrorDialog;
import app.home.HomeFragment;
import app.network.ApiUrls;
import app.network.PicassoSingleton;
import app.network.RequestCallbacks;
import app.network.RequestHelper;
import app.text.helpers.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class OfflineSyncManager {

    /**
     * Set both when the image list request fails and when every image fetch has finished; while
     * true, loadNextImage starts no new fetches, and notifyFinished requires it.
     */
    public boolean loadFailed = false;
    /**
     * False only while the destination data download is running; startGuideDataSync sets it true
     * because that path has no download.
     */
    public boolean dataSynced = false;
    /**
     * Never lowered in this class; when false, loadNextImage reports an interruption instead of
     * fetching.
     */
    public boolean connected = true;
    public boolean arrivalGuideOnly = false;
    /**
     * Set by notifyInterrupted when observers exist, so the interruption dialog shows at most once
     * per run and notifyFinished stays silent afterwards; both entry points clear it.
     */
    public boolean cancelled = false;
    /**
     * Size of the image list when it arrived, used as the denominator for progress.
     */
    public int totalImages = 0;
    /**
     * Each entry is cast to HomeFragment, so any other SyncObserver implementation throws
     * ClassCastException.
     */
    public List<SyncObserver> observers;
    /**
     * Queue of image URLs still to start; entries are removed when a fetch begins, not when it
     * finishes.
     */
    public List<String> images;
    public Callback callback;
    /**
     * Fetches started but not yet reported back; incremented in loadImage and decremented by
     * ImageLoadCallback.
     */
    int pendingFetches = 0;
    public static OfflineSyncManager instance;

    /**
     * Shows the interruption dialog on each observer whose activity is still open, at most once
     * per run, because cancelled is checked first and set afterwards. With no observer list
     * nothing happens and cancelled stays false.
     */
    public final void notifyInterrupted() {
        if (observers != null) {
            if (!cancelled) {
                for (SyncObserver observer : observers) {
                    HomeFragment fragment = (HomeFragment) observer;
                    fragment.syncInProgress = false;
                    HomeFragment.onSyncStopped(fragment);
                    if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                        new ErrorDialog(fragment.getActivity(),
                                fragment.getResources().getString(R.string.download_interupted)).show();
                    }
                }
            }
            cancelled = true;
        }
    }

    /**
     * Stops each observer and sets its progress to 100 only when the image phase is done
     * (loadFailed), the data phase is done (dataSynced) and no interruption was reported.
     */
    public final void notifyFinished() {
        if (loadFailed && dataSynced && !cancelled) {
            if (observers != null) {
                for (SyncObserver observer : observers) {
                    HomeFragment fragment = (HomeFragment) observer;
                    fragment.syncInProgress = false;
                    HomeFragment.onSyncStopped(fragment);
                    HomeAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.updateDownloadProgress(100);
                    }
                }
            }
        }
    }

    public static void notifyProgress(OfflineSyncManager sync) {
        if (sync.observers != null) {
            List<String> images = sync.images;
            if (images != null && images.size() > 0 && sync.totalImages > 0) {
                // Progress counts images not yet started, not finished: with totalImages 20 and 5
                // URLs left, 5/20*100 = 25, so progress is 75. An empty queue skips the update,
                // leaving the 100 to notifyFinished.
                int progress = 100 - (int) (((float) sync.images.size() / sync.totalImages) * 100);
                for (SyncObserver observer : sync.observers) {
                    HomeAdapter adapter = ((HomeFragment) observer).adapter;
                    if (adapter != null) {
                        adapter.updateDownloadProgress(progress);
                    }
                }
            }
        }
    }

    /**
     * Resets loadFailed so a new run can start fetches, then asks the server for the image URL
     * list; arrivalGuideOnly goes into the query and into the field read when completion flags are
     * written.
     */
    public final void requestGuideData(final boolean arrivalGuideOnly) {
        loadFailed = false;
        this.arrivalGuideOnly = arrivalGuideOnly;
        Context context = AppClass.appContext;
        RequestCallbacks requestCallbacks = new RequestCallbacks() {

            @Override
            public void requestEndedWithError(VolleyError error) {
                loadFailed = true;
                // Notify the error to the observers
                notifyInterrupted();
            }

            @Override
            public void requestCompleted(Object object) {
                // A response of another type, a missing data object or a null image list all fall
                // through to notifyInterrupted below.
                if (object != null && object instanceof ModelOfflineImagesResponse) {
                    ModelOfflineImagesResponse response = (ModelOfflineImagesResponse) object;
                    if (response.getData() != null) {
                        images = response.getData().getImages();
                        if (images != null) {
                            totalImages = images.size();
                        }
                        // Start loading the images in parallel
                        loadNextImage();
                        loadNextImage();
                        loadNextImage();
                        loadNextImage();
                        loadNextImage();
                        loadNextImage();
                        loadNextImage();
                        if (images != null) {
                            return;
                        }
                    }
                }
                notifyInterrupted();
            }
        };
        // Offline sync URL
        Uri.Builder uriBuilder = Uri.parse(ApiUrls.getOfflineImagesUrl()).buildUpon();
        AppUtils.appendCommonParams(context, uriBuilder);
        uriBuilder.appendQueryParameter("arrival_guide_only", String.valueOf(arrivalGuideOnly));
        RequestHelper.enqueueGet(ModelOfflineImagesResponse.class, uriBuilder.toString(), requestCallbacks);
        StringHelper.appendUriBuilder(uriBuilder, new StringBuilder().append("Url : "));
    }

    /**
     * Starts the next queued fetch, if any. ImageLoadCallback calls this after every fetch ends,
     * so each of the seven chains keeps pulling until the queue is empty.
     */
    public final void loadNextImage() {
        // Check network connection before proceed
        if (connected) {
            try {
                // loadFailed, raised by a failed list request or by completion, stops new fetches.
                if (images != null && images.size() > 0 && !loadFailed) {
                    // There are new images in the queue. Retrieve and load it
                    String imageUrl = images.remove(0);
                    loadImage(imageUrl);
                }
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError the Picasso singleton is replaced by the instance from
                // PicassoSingleton, and seven new chains are started.
                e.printStackTrace();
                Picasso picasso = Picasso.with(AppClass.appContext);
                picasso.shutdown();
                picasso = PicassoSingleton.INSTANCE.getPicasso(AppClass.appContext);
                Picasso.setSingletonInstance(picasso);
                // Restart the parallel image loading
                loadNextImage();
                loadNextImage();
                loadNextImage();
                loadNextImage();
                loadNextImage();
                loadNextImage();
                loadNextImage();
            }
            // All queued images have been handled
            if (images != null && images.size() < 1 && pendingFetches == 0 && !loadFailed) {
                // Raised here so this block runs once and later callbacks start no fetches;
                // notifyFinished reads it as the mark that the image phase is done.
                loadFailed = true;
                // The location image flag is written only on a full sync; the guide image flag is
                // written in both modes.
                if (!arrivalGuideOnly) {
                    AppUtils.setBooleanPref("is_location_images_sync_completed" + GoDestinationPrefs
                            .getDestinationIdKey(), true);
                }
                AppUtils.setBooleanPref("is_guide_images_sync_completed" + GoDestinationPrefs
                        .getDestinationIdKey(), true);
                notifyFinished();
            }
        } else {
            // Runs whenever connected is false, reporting an interruption instead of fetching.
            notifyInterrupted();
        }
    }

    public final void loadImage(String imageUrl) {
        // Both memory policies bypass Picasso's memory cache, so fetch only downloads the image;
        // RGB_565 uses 2 bytes per pixel instead of 4.
        com.squareup.picasso.RequestCreator picasso = Picasso.with(AppClass.appContext).load(imageUrl)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).config(Bitmap.Config.RGB_565);
        if (callback == null) {
            callback = new ImageLoadCallback(this);
        }
        // Incremented before fetch so the completion check in loadNextImage cannot see zero while
        // this fetch is still outstanding.
        pendingFetches++;
        picasso.fetch(callback);
    }

    /**
     * update the application database with fresh destination data from the online and restarts the image sync.
     */
    public void syncDestinationData(boolean arrivalGuideOnly) {
        // Clears the previous interruption so notifyInterrupted and notifyFinished can act again
        // for this run.
        cancelled = false;
        // Update the online status
        if (AppUtils.isNetworkConnected(AppClass.appContext)) {
            // connected is only raised here; when offline it keeps whatever value it had.
            connected = true;
        }
        if (connected) {
            if (observers != null) {
                for (SyncObserver observer : observers) {
                    HomeFragment fragment = (HomeFragment) observer;
                    fragment.syncInProgress = true;
                    fragment.onSyncStarted();
                    HomeAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.updateDownloadProgress(0);
                    }
                }
            }
            // The image list request and the zip download run side by side; dataSynced is cleared
            // after the image request is enqueued and set again by GuideDataSyncCallback.
            requestGuideData(arrivalGuideOnly);
            dataSynced = false;
            Context context = AppClass.appContext;
            String url = GoDestinationPrefs.getPref("destination_data_file", null);
            RequestCallbacks requestCallbacks = new GuideDataSyncCallback(this);
            // Parsing an empty string gives a builder with no path, used only to collect the
            // common query parameters by name.
            Uri.Builder commonParamsBuilder = Uri.parse("").buildUpon();
            AppUtils.appendCommonParams(context, commonParamsBuilder);
            Uri commonParamsUri = commonParamsBuilder.build();
            List<String> queries = new ArrayList<String>(commonParamsUri.getQueryParameterNames());
            // Identity and session parameters are dropped, so the zip URL carries only the
            // remaining common parameters.
            queries.remove("user_id");
            queries.remove("customer_id");
            queries.remove("__user_id");
            queries.remove("__i");
            queries.remove("session_token");
            queries.remove("__session_id");
            queries.remove("__session_token");
            // The base URL comes from the stored destination_data_file preference.
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            for (String query : queries) {
                uriBuilder.appendQueryParameter(query, commonParamsUri.getQueryParameter(query));
            }
            uriBuilder.appendQueryParameter("arrival_guide_only", String.valueOf(arrivalGuideOnly));

            RequestHelper.enqueueZipDownload(uriBuilder.toString(), String.valueOf(arrivalGuideOnly), null, requestCallbacks);

            StringHelper.appendUriBuilder(uriBuilder, new StringBuilder().append("Url : "));
        }
    }

    /**
     * Image-only sync: dataSynced is set true because no data download runs, so notifyFinished
     * waits only on the image phase.
     */
    public void startGuideDataSync(boolean arrivalGuideOnly) {
        cancelled = false;
        // Update the online status
        if (AppUtils.isNetworkConnected(AppClass.appContext)) {
            connected = true;
        }
        if (connected) {
            dataSynced = true;
            if (observers != null) {
                for (SyncObserver observer : observers) {
                    HomeFragment fragment = (HomeFragment) observer;
                    fragment.syncInProgress = true;
                    fragment.onSyncStarted();
                    HomeAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.updateDownloadProgress(0);
                    }
                }
            }
            requestGuideData(arrivalGuideOnly);
        }
    }

    /**
     * Marker type with no methods; every implementation is cast to HomeFragment in this class.
     */
    public interface SyncObserver {
    }

}
