/*
 * Shows the Appboy news feed inside a dialog-style layout with a themed header. launch starts it
 * and passes the header text as the "title" extra, which onCreate reads. onCreate themes the
 * status bar, header and close icon, then swaps an AppboyFeedFragment into the content frame and
 * asks Appboy for a fresh feed. Tapping the close icon finishes the activity.
 */
package com.zalmefen.appboy;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import app.util.AppUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.appboy.Appboy;
import com.appboy.models.cards.Card;
import com.appboy.ui.AppboyFeedFragment;
import com.appboy.ui.actions.IAction;
import com.appboy.ui.feed.listeners.IFeedClickActionListener;
import com.zalmefen.skywards.R;

public class DialogNewsFeedActivity extends AppCompatActivity implements View.OnClickListener, IFeedClickActionListener {

    public TextView headerTitle;
    public ImageView closeButton;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onFeedCardClicked(Context context, Card card, IAction action) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.braze_news_feed_dialog);
        AppUtils.applyStatusBarColor(this);

        // Applies the app's colours to the header background, close icon and title so the dialog
        // matches the current theme.
        AppUtils.setViewBackgroundColor(findViewById(R.id.layout_header));

        closeButton = (ImageView) findViewById(R.id.iv_close);

        AppUtils.tintIconColorDrawable(closeButton.getDrawable());

        closeButton.setOnClickListener(this);

        headerTitle = (TextView) findViewById(R.id.textview_header_title);
        headerTitle.setTextColor(AppUtils.getTopNavigationBarTitleColor());
        // The title also gets this listener, but onClick reacts only to closeButton, so title taps
        // do nothing.
        headerTitle.setOnClickListener(this);

        ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.progressbar_buy_loading);

        // Each check guards the next lookup. Without extras or with a null title, the layout's own
        // header text stays.
        if (getIntent() != null && getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey("title") &&
                getIntent().getExtras().getString("title") != null) {
            String title = getIntent().getExtras().getString("title");
            if (headerTitle != null)
                headerTitle.setText(title);
        }


        /* Adds the feed fragment and requests a feed refresh. */
        try {
            AppboyFeedFragment mAppboyFeedFragment = new AppboyFeedFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace swaps out any fragment already in frameLayout_braze, and the class name
            // serves as the fragment tag.
            transaction.replace(R.id.frameLayout_braze, mAppboyFeedFragment, mAppboyFeedFragment.getClass().getName());
            transaction.commit();

            // Any failure in adding the fragment or refreshing is swallowed, so the activity still
            // opens with its header and close button.
            Appboy.getInstance(this).requestFeedRefresh();
        } catch (Exception e) {
        }

        /**
         * Resize the layout when the soft keyboard is shown
          */

        try {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * Entry point; title may be null, in which case onCreate keeps the default header text.
     */
    public static void launch(Activity activity, String title) {
        Intent i = new Intent(activity, DialogNewsFeedActivity.class);
        i.putExtra("title", title);
        activity.startActivity(i);
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            finish();
        }
    }


}
