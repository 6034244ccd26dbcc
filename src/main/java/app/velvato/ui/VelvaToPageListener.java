/*
 * Logs a deal_pack analytics event each time a page is selected. Page 0 logs click_details and any
 * other page logs click_view_all, both with the activity's productId as deal_id in the JSON
 * parameters. Scroll callbacks do nothing.
 */
package app.velvato.ui;

import androidx.viewpager.widget.ViewPager;

import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.velvato.VelvaToActivity;

public class VelvaToPageListener implements ViewPager.OnPageChangeListener {

	public final VelvaToActivity activity;

	public VelvaToPageListener(final VelvaToActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(final int position) {
		final String action;
		final String extraParams;
		if (position == 0) {
			action = "click_details";
			extraParams = "{\"deal_id\":\"" + activity.productId + "\"}";
		} else {
			action = "click_view_all";
			extraParams = "{\"deal_id\":\"" + activity.productId + "\"}";
		}
		AnalyticsEventJsonHandler.logEvent("deal_pack", action, extraParams, true);
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
	}
}
