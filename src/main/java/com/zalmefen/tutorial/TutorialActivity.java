/*
 * Shows a five-page swipeable tutorial and reports its end to the caller with RESULT_OK. The
 * activity creates TutorialFragment, forwards a close-button title and a hide flag to it when both
 * are supplied, and starts a config fetch. The fragment drives a ViewPager whose adapter builds
 * one fragment per page, and as pages scroll it swaps the background image and fills the progress
 * dots. The skip button calls back into the activity through VisibilityListener.onHidden, which
 * finishes it. onShown instead opens SignUpFragmentActivity; a RESULT_OK from that screen also
 * finishes the tutorial, as does the back button.
 */
package com.zalmefen.tutorial;

import app.util.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.listeners.VisibilityListener;
import app.signin.BaseFragment;
import app.signin.FragmentHostActivity;
import app.tutorial.FirstTutorialFragment;
import app.tutorial.LastTutorialFragment;
import app.tutorial.TutorialConfigListener;
import app.tutorial.TutorialPagerFragment;

import com.zalmefen.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.models.ModelSkywardsConfigApiResponse;
import com.zalmefen.skywards.R;
import com.zalmefen.skywards.SignUpFragmentActivity;

public class TutorialActivity extends FragmentHostActivity implements VisibilityListener {
    public ModelSkywardsConfigApiResponse skywardsConfig;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        AppUtils.applyStatusBarColor(TutorialActivity.this);
        Fragment tutorialFragment = new TutorialFragment();
        // Both the intent and its extras can be missing; getBoolean falls back to false when the
        // flag is absent.
        if (getIntent() != null && getIntent().getExtras() != null) {
            String closeBtnTitle = getIntent().getExtras().getString("closeBtnTitle");
            boolean isletsGoBtnHide = getIntent().getExtras().getBoolean("isletsGoBtnHide");
            //pass this string to fragment
            if (closeBtnTitle != null && isletsGoBtnHide) {
                // The arguments are set only when a title exists and the hide flag is true, so a
                // title sent without the flag is dropped and the fragment keeps its defaults.
                Bundle closeBtnTitlebundle = new Bundle();
                closeBtnTitlebundle.putString("closeBtnTitle", closeBtnTitle);
                closeBtnTitlebundle.putBoolean("isletsGoBtnHide", isletsGoBtnHide);
                tutorialFragment.setArguments(closeBtnTitlebundle);
            }
        }
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // a new one here would stack a second copy on top of it.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.frame_layout, tutorialFragment, TutorialFragment.class.getName());
            ft.commit();
        }
        // Runs on every onCreate, including recreations, whether or not the fragment was added.
        AppUtils.fetchAppConfig(new TutorialConfigListener(this));
    }

    @Override
    public void onShown() {
        // 21152 is the request code that onActivityResult compares against, so the tutorial
        // finishes once that screen returns RESULT_OK.
        SignUpFragmentActivity.start(this, 21152);
    }

    @Override
    public void onHidden() {
        // The result is set before finish so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        TutorialActivity.this.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a successful result of the screen started in onShown() closes the tutorial
        if(requestCode == 21152 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            TutorialActivity.this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back also ends the tutorial with RESULT_OK, so the caller sees the same result for back,
        // skip and a successful return from the screen opened in onShown.
        setResult(RESULT_OK);
        TutorialActivity.this.finish();
    }

    /**
     * Builds the tutorial screen: a pager of five pages, a background image, five progress dots
     * and a skip button whose click is passed to the host activity.
     */
    public static class TutorialFragment extends BaseFragment implements View.OnClickListener {

        public TextView skipButton;
        public ImageView backgroundImage;
        public ViewPager viewPager;

        public ImageView dot1, dot2, dot3, dot4, dot5;

        public VisibilityListener visibilityListener;
        /**
         * Filled from the arguments in onContentViewCreated and handed to the middle pages by the
         * adapter; it stays false when no arguments were set.
         */
        public boolean letsGoBtnHide = false;

        @Override
        public int getLayoutId() {
            return R.layout.fragment_tutorial;
        }

        @Override
        public void onContentViewCreated(View view) {
            skipButton = view.findViewById(R.id.tv_skip);
            skipButton.setOnClickListener(TutorialFragment.this);

            backgroundImage = view.findViewById(R.id.iv_bg);

            viewPager = view.findViewById(R.id.view_pager);
            TutorialPagerAdapter adapter = new TutorialPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(adapter);

            dot1 = view.findViewById(R.id.iv_dot_1);
            dot2 = view.findViewById(R.id.iv_dot_2);
            dot3 = view.findViewById(R.id.iv_dot_3);
            dot4 = view.findViewById(R.id.iv_dot_4);
            dot5 = view.findViewById(R.id.iv_dot_5);

            // With five pages, a limit of five keeps every page's fragment alive once created, so
            // swiping never destroys and rebuilds them.
            viewPager.setOffscreenPageLimit(5);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // position is the page at the left edge of the scroll. While dragging from
                    // page 2 back toward page 1, it is already 1, so the background switches to
                    // bg_1 before the page settles.
                    if (position == 0) {
                        backgroundImage.setImageResource(R.mipmap.tutorial_bg_0);
                    } else if (position == 1) {
                        backgroundImage.setImageResource(R.mipmap.tutorial_bg_1);
                    } else if (position == 2) {
                        backgroundImage.setImageResource(R.mipmap.tutorial_bg_2);
                    } else if (position == 3) {
                        backgroundImage.setImageResource(R.mipmap.tutorial_bg_3);
                    } else if (position == 4) {
                        backgroundImage.setImageResource(R.mipmap.tutorial_bg_4);
                    }
                    // Called on every scroll frame as well as in onPageSelected, so the dots
                    // follow both drags and page selections.
                    refreshDots(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    refreshDots(position);
                }
            });

            Bundle extras = getArguments();
            if (extras != null) {
                String closeBtnTitle = extras.getString("closeBtnTitle");
                letsGoBtnHide = extras.getBoolean("isletsGoBtnHide");

                // The custom title is shown only when the hide flag is also set, matching the
                // condition in the activity.
                if (closeBtnTitle != null && letsGoBtnHide) {
                    skipButton.setText(closeBtnTitle);
                }
            }
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // The cast ties the fragment to hosts that implement VisibilityListener; any other
            // host makes it throw ClassCastException.
            visibilityListener = (VisibilityListener) context;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_skip) {
                if (visibilityListener != null) {
                    // The activity's onHidden sets RESULT_OK and finishes it.
                    visibilityListener.onHidden();
                }
                // The analytics call runs after the callback, and any exception is caught and
                // printed, so logging cannot stop the skip.
                try {
                    AnalyticsEventJsonHandler.logEvent("tutorial", "click_intro_skip", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Marks progress by filling dots from the first up to the current page: position 2 makes
         * dots 1 to 3 white and dots 4 and 5 gray. The skip button is hidden on the first and last
         * page and shown on the three between. Any position outside 0 to 4 leaves the views as
         * they are. Each call decodes the dot bitmaps again from resources.
         */
        public final void refreshDots(int position) {
            switch (position) {
                case 0: {
                    dot1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_white_dot));
                    dot2.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_gray_dot));
                    dot3.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_gray_dot));
                    dot4.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_gray_dot));
                    dot5.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_gray_dot));
                    skipButton.setVisibility(View.INVISIBLE);
                }
                break;
                case 1: {
                    dot1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_white_dot));
                    dot2.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_white_dot));
                    dot3.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_gray_dot));
                    dot4.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_gray_dot));
                    dot5.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_gray_dot));
                    skipButton.setVisibility(View.VISIBLE);
                }
                break;
                case 2: {
                    dot1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_white_dot));
                    dot2.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_white_dot));
                    dot3.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_white_dot));
                    dot4.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_gray_dot));
                    dot5.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_gray_dot));
                    skipButton.setVisibility(View.VISIBLE);
                }
                break;
                case 3: {
                    dot1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_white_dot));
                    dot2.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_white_dot));
                    dot3.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_white_dot));
                    dot4.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_white_dot));
                    dot5.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_gray_dot));
                    skipButton.setVisibility(View.VISIBLE);
                }
                break;
                case 4: {
                    dot1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_white_dot));
                    dot2.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_white_dot));
                    dot3.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_white_dot));
                    dot4.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_white_dot));
                    dot5.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_white_dot));
                    skipButton.setVisibility(View.INVISIBLE);
                }
                break;
            }
        }

        /**
         * Creates page fragments on demand; as a FragmentStatePagerAdapter it may save and destroy
         * pages that leave the offscreen window, though the limit of five keeps all five.
         */
        public class TutorialPagerAdapter extends FragmentStatePagerAdapter {
            public TutorialPagerAdapter(FragmentManager fm) {
                super(fm);
            }

            @Override
            public int getCount() {
                // Must stay at five, matching the five dots, the background and dot cases for
                // positions 0 to 4, and the last-page check in getItem.
                return 5;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return null;
            }

            @Override
            public Fragment getItem(int position) {
                // The first and last pages use their own fragment classes and receive only their
                // position.
                if (position == 0) {
                    Fragment tutorialPagerFragment = new FirstTutorialFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    tutorialPagerFragment.setArguments(bundle);
                    return tutorialPagerFragment;
                } else if (position == 4) {
                    Fragment lastTutorialFragment = new LastTutorialFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    lastTutorialFragment.setArguments(bundle);
                    return lastTutorialFragment;
                } else {

                    // The middle pages, positions 1 to 3, also receive the hide flag as it stands
                    // when the adapter asks for the page.
                    boolean isletsGoBtnHide = letsGoBtnHide;
                    Fragment tutorialPagerFragment = new TutorialPagerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putBoolean("isletsGoBtnHide", isletsGoBtnHide);
                    tutorialPagerFragment.setArguments(bundle);
                    return tutorialPagerFragment;
                }
            }
        }
    }
}
