/*
 * Shows a five-page swipeable instructions pager with a circle indicator and a back button.
 * onCreate builds the pager, keeps all five page fragments alive through the offscreen limit, and
 * binds the indicator. While the user drags, onPageScrolled finds the current and next page
 * fragments by the tag FragmentPagerAdapter gives them and forwards the scroll offset to each. The
 * back button closes the screen, as does a RESULT_OK for request code 1.
 */
package com.zalmefen.tutorial;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import app.util.AppUtils;
import app.common.DialogFragmentBase;
import app.tutorial.TutorialScreenFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.zalmefen.customviews.CirclePageIndicator;
import com.zalmefen.skywards.R;

public class ActivityInstructions extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public ViewPager pager;
    public FragmentManager fragmentManager;

    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(com.zalmefen.skywards.R.layout.activity_instructions);

        AppUtils.applyStatusBarColor(this);

        fragmentManager = getSupportFragmentManager();

        // View pager to swipe views
        pager = (ViewPager) findViewById(com.zalmefen.skywards.R.id.pager);
        InstructionsPagerAdapter pagerAdapter = new InstructionsPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
        // The limit equals the page count, so all five fragments stay created and
        // findFragmentByTag in onPageScrolled can reach them.
        pager.setOffscreenPageLimit(pagerAdapter.getCount());
        pager.setOnPageChangeListener(this);


        // Page indicator
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(com.zalmefen.skywards.R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setCurrentItem(0);
        indicator.setOnPageChangeListener(this);


        ImageView backButton = (ImageView) findViewById(com.zalmefen.skywards.R.id.iv_back);
        backButton.setOnClickListener(this);

        if (Build.VERSION.SDK_INT >= 21) {

            Window window = getWindow();
            // setFlags takes a value and a mask. The mask covers both flags but the value sets
            // only the first, so system bar backgrounds are drawn and translucent status is
            // cleared, which lets setStatusBarColor take effect.
            window.setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.color_lt_gray));
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // Forward the scroll progress to the current and the next page fragments
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Example: dragging 30% from page 1 toward page 2 sends (1, 0.3, px) to page 1 and (2,
        // -0.3, -px) to page 2. On the last page there is no page at position + 1, so the lookup
        // returns null and the call throws; the catch ends the method there.
        try {
            DialogFragmentBase currentFragment;
            DialogFragmentBase nextFragment;
            currentFragment = (DialogFragmentBase) fragmentManager.findFragmentByTag(getPageTag(position));
            currentFragment.onPageScrolled(position, positionOffset, positionOffsetPixels);
            nextFragment = (DialogFragmentBase) fragmentManager.findFragmentByTag(getPageTag(position + 1));
            nextFragment.onPageScrolled(position + 1, -positionOffset, -positionOffsetPixels);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public void onPageSelected(int page) {

    }

    public final String getPageTag(int position) {
        // FragmentPagerAdapter tags each fragment it adds as android:switcher:<pager id>:<item
        // id>. The default item id equals the position, so this rebuilds that tag.
        return "android:switcher:" + pager.getId() + ":" + position;
    }

    public class InstructionsPagerAdapter extends FragmentPagerAdapter {

        public InstructionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new TutorialScreenFragment();
            Bundle bundle = new Bundle();
            // The page index is stored under "current_tut_image" for the fragment to read.
            bundle.putInt("current_tut_image", position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count is fixed at five, so getItem sees positions 0 to 4.
            return 5;
        }

        @Override
        public float getPageWidth(int position) {
            return 1f;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 with RESULT_OK closes this screen as well. Every result is then passed on
        // to super unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled; clicks on any other view do nothing.
        switch (v.getId()) {
            case com.zalmefen.skywards.R.id.iv_back:
                finish();
                break;
        }
    }
}
