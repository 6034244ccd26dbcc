/*
 * Runs an onboarding pager of four slides with a login button and a skip link. onCreate sets the
 * layout, then calls setupViews, which finds the views, adjusts layout weights on lower-density
 * screens, attaches the pager adapter and indicator, and sets the first slide's text and logo.
 * Each page change calls showSlide, which fades the instruction text and the logo out and back in,
 * swapping the content at the fully transparent point. Tapping skip opens destination selection
 * and tapping login opens the login screen; either one closes this screen.
 */
package com.zalmefen.tutorial;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;
import app.tutorial.GuidanceSlideFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalmefen.customviews.CirclePageIndicator;
import com.zalmefen.destinationselection.DestinationSelectionFragmentActivity;
import com.zalmefen.skywards.LoginFragmentActivity;
import com.zalmefen.skywards.R;

public class ActivityGuidance extends AppCompatActivity implements View.OnClickListener {
    public CirclePageIndicator pageIndicator;
    public TextView skipButton;
    public Button loginButton;
    public TextView instructionView;
    public ImageView logoView;
    public ViewPager viewPager;
    public GuidancePagerAdapter pagerAdapter;

    /**
     * Static method to start this activity
     *
     * @param activity  - Caller activity
     * @param closeBttn - Label of close button
     */
    public static void start(Activity activity, String closeBttn, boolean isletsGoBtnHide) {

        // Launches with no animation. It is started without a request code, so no result comes
        // back to the caller.
        Intent intent = new Intent(activity, ActivityGuidance.class);
        intent.putExtra("closeBtnTitle", closeBttn);
        intent.putExtra("isletsGoBtnHide", isletsGoBtnHide);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // Start the activity
        activity.startActivity(intent);
    }

    /**
     * Updates the instruction text and logo for the selected slide
     *
     * @param position - position of selected slide
     */
    public final void showSlide(int position) {
        int iconId;

        // Positions 0 to 2 each hide the skip link, fade in their description and pick a logo.
        // Position 3, the fourth page, falls to default and returns, leaving the previous slide's
        // text and logo on screen.
        switch (position) {
            case 0:
                skipButton.setVisibility(View.INVISIBLE);
                animateInstruction(getResources().getString(R.string.tutorial_one_desc));
                iconId = R.mipmap.ent_go_logo;
                break;
            case 1:
                skipButton.setVisibility(View.INVISIBLE);
                animateInstruction(getResources().getString(R.string.tutorial_two_desc));
                iconId = R.mipmap.tutorial_icon_3;
                break;

            case 2:
                skipButton.setVisibility(View.INVISIBLE);
                animateInstruction(getResources().getString(R.string.tutorial_three_desc));
                iconId = R.mipmap.tutorial_icon_4;
                break;

            default:
                return;
        }

        // Only reached for the three handled positions, because default returns first.
        animateLogo(iconId);
    }

    public void animateLogo(int newImgId) {
        // Alpha goes from 1 to 0 over 300 ms and repeats once in reverse. The view fades out for
        // 300 ms, then back in for 300 ms, 600 ms in all.
        final Animation outAnimation = new AlphaAnimation(1.0f, 0.0f);
        outAnimation.setDuration(300);
        outAnimation.setRepeatCount(1);
        outAnimation.setRepeatMode(Animation.REVERSE);
        final int finalNewImgId = newImgId;
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // onAnimationRepeat fires once, when the view is fully transparent, so the image
                // changes while it cannot be seen. A value of -1 keeps the current image.
                if (finalNewImgId != -1) {
                    logoView.setImageResource(finalNewImgId);
                }
            }
        });

        // Starting an animation replaces any that is still running on the view, so a quick swipe
        // restarts the fade from full opacity.
        logoView.startAnimation(outAnimation);
    }

    public void animateInstruction(final String text) {
        final Animation outAnimation = new AlphaAnimation(1.0f, 0.0f);
        outAnimation.setDuration(300);
        outAnimation.setRepeatCount(1);
        outAnimation.setRepeatMode(Animation.REVERSE);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // A null text still runs the fade but keeps the current instruction.
                if (text != null) {
                    instructionView.setText(text);
                }
            }
        });

        instructionView.startAnimation(outAnimation);
    }

    public void setupViews() {
        //first lookup the DisplayMetrics for the activity
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        //Adjust the weight of all the child views so that this activity fits the screen.
        if (metrics.densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            LinearLayout container = (LinearLayout) findViewById(R.id.guidence_container);
            RelativeLayout imageContainer = (RelativeLayout) findViewById(R.id.rl_iv_container);
            container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 45));
            imageContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 55));
        }

        // Get the reference to logo imageView
        logoView = (ImageView) findViewById(R.id.iv_tutorial_logo);

        // get reference to instruction text view
        instructionView = (TextView) findViewById(R.id.tv_instruction);

        // Get reference to skip text view
        skipButton = (TextView) findViewById(R.id.tv_skip);
        skipButton.setOnClickListener(this);

        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);

        // get reference to ViewPager
        viewPager = (ViewPager) findViewById(R.id.guidence_pager);

        //Instantiate the PagerAdapter and ViewPager
        pagerAdapter = new GuidancePagerAdapter(getSupportFragmentManager(), 4);
        viewPager.setAdapter(pagerAdapter);

        pageIndicator = (CirclePageIndicator) findViewById(R.id.tutorial_pager_indicator);
        pageIndicator.setViewPager(viewPager);

        //This is a handler that will help switch to the next images
        final ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                showSlide(position);
            }
        };

        // The listener is added after the adapter. ViewPager does not report the initial page, so
        // slide 0's text and logo are set directly below, without animation.
        viewPager.addOnPageChangeListener(listener);

        // update instructions
        instructionView.setText(getResources().getString(R.string.tutorial_one_desc));
        // update logo
        logoView.setImageResource(R.mipmap.ent_go_logo);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Views are compared by identity. Skip leads to destination selection and login to the
        // login screen; any other view returns without leaving.
        if (v == skipButton) {
            intent = new Intent(this, DestinationSelectionFragmentActivity.class);
        } else if (v == loginButton) {
            intent = new Intent(this, LoginFragmentActivity.class);
        } else  {
            return;
        }
        startActivity(intent);
        // finish removes this screen, so back does not return to the tutorial.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidance);
        // The status bar colour is applied after the content view is set and before setupViews,
        // which needs the layout's views.
        AppUtils.applyStatusBarColor(this);
        setupViews();
    }

    /**
     * As an inner, non-static class it holds a reference to the activity.
     * FragmentStatePagerAdapter destroys the fragments of pages that go off screen and keeps only
     * their saved state.
     */
    public class GuidancePagerAdapter extends FragmentStatePagerAdapter {
        public int pageCount;

        public GuidancePagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new GuidanceSlideFragment();
            Bundle bundle = new Bundle();
            // Each slide gets its index under "position", so the fragment can choose its content.
            bundle.putInt("position", position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }
}
