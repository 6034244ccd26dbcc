package app.categories;

import com.squareup.picasso.Callback;

public class ImageLoadCallback implements Callback {
    public final OfflineSyncManager sync;

    public ImageLoadCallback(OfflineSyncManager offlineSyncManager) {
        sync = offlineSyncManager;
    }

    /**
     * A failed fetch also advances the queue, so an error does not stall its chain. Either way the
     * fetch is no longer pending.
     */
    @Override
    public void onSuccess() {
        sync.pendingFetches--;
        sync.loadNextImage();
        OfflineSyncManager.notifyProgress(sync);
    }

    @Override
    public void onError() {
        sync.pendingFetches--;
        sync.loadNextImage();
        OfflineSyncManager.notifyProgress(sync);
    }
}
