/*
 * Slides the merchant screen's bottom bar in and out as the list scrolls, by animating its bottom
 * margin. Once row 0 has scrolled out of view, it animates from the d_minus_50 dimension to 0;
 * while row 0 is visible, it animates from 0 back to d_minus_50, each over 300 ms. Both animators
 * are built when first needed and then reused, and their update listeners write into the
 * LayoutParams held here.
 */
package com.zalmefen.merchants;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.skywards.R;

public class ScrollListener extends RecyclerView.OnScrollListener {
    public final ActivityMerchantDetail detail;
    public RelativeLayout.LayoutParams layoutParams;
    public ValueAnimator hideAnimator;
    public ValueAnimator showAnimator;

    public ScrollListener(ActivityMerchantDetail activityMerchantDetail) {
        detail = activityMerchantDetail;
        layoutParams = (RelativeLayout.LayoutParams) detail.bottomContainer.getLayoutParams();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (detail.layoutManager != null && detail.layoutManager.findFirstVisibleItemPosition() > 0) {
            if (showAnimator == null) {
                showAnimator = ValueAnimator.ofInt(detail.getResources().getDimensionPixelSize(R.dimen.d_minus_50), 0);
                showAnimator.addUpdateListener(new ShowBarListener(this));
                showAnimator.setDuration(300);
            }
            // A negative margin counts as hidden. Showing is skipped while a show runs or the
            // margin is already zero or more, and hiding is skipped while a hide runs or the
            // margin is already negative.
            if (showAnimator.isRunning() || layoutParams.bottomMargin >= 0) {
                return;
            }
            showAnimator.start();
        } else {
            if (hideAnimator == null) {
                hideAnimator = ValueAnimator.ofInt(0, detail.getResources().getDimensionPixelSize(R.dimen.d_minus_50));
                hideAnimator.addUpdateListener(new HideBarListener(this));
                hideAnimator.setDuration(300);
            }
            if (hideAnimator.isRunning() || layoutParams.bottomMargin < 0) {
                return;
            }
            hideAnimator.start();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }
}
