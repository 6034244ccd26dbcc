package app.signin;

import app.util.AppUtils;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.zalmefen.skywards.AppClass;
import com.zalmefen.skywards.MainContainerActivity;
import com.zalmefen.skywards.R;

public class TabBarBackgroundUpdater implements Runnable {

    /**
     * Container activity.
     */
    public final MainContainerActivity activity;

    public TabBarBackgroundUpdater(final MainContainerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final View tabsBackgroundView = activity
                .findViewById(R.id.view_bottom_tabs_bg);
        // A color of 0 means none was set. An absent string, or a value that AppUtils.parseColor turns into 0,
        // falls back to white, so a configured 0x00000000 also becomes white.
        int color = 0;
        final String colorString = AppUtils.getEgoPref(
                "bottomTabbarBackgroundColor", null);
        if (colorString != null) {
            color = AppUtils.parseColor(colorString);
        }
        if (color == 0) {
            color = ContextCompat.getColor(AppClass.appContext,
                    R.color.color_white);
        }
        tabsBackgroundView.setBackgroundColor(color);
        final ViewGroup.LayoutParams layoutParams = tabsBackgroundView
                .getLayoutParams();
        // The background takes the home tab's measured height. This must run after the tabs are
        // laid out, or the height will be 0.
        final View tabLayout = activity.bottomTabs.findViewById(R.id.rb_home);
        layoutParams.height = tabLayout.getMeasuredHeight();
        tabsBackgroundView.setLayoutParams(layoutParams);
    }

}
