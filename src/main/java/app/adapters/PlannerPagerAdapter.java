/*
 * Builds the planner's tab pages, choosing each page's fragment by comparing its title with the
 * localized "day plan" and "wishlist" strings. instantiateItem keeps references to those two
 * fragments, so setSearchTerm can reach the day plan page once it exists. Any other title gets an
 * empty fragment.
 */
package app.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.dayplan.DayPlanListFragment;
import app.dayplan.WishListFragment;

import com.zalmefen.skywards.AppClass;
import com.zalmefen.skywards.R;

public class PlannerPagerAdapter extends FragmentStatePagerAdapter {

    public WishListFragment wishlistFragment;
    public DayPlanListFragment dayPlanFragment;
    /**
     * Page titles in tab order. Each title decides which fragment is built at that position, and
     * the array length is the page count.
     */
    public String[] titles = null;

    public PlannerPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Saves the fragment the base class creates or restores for this position, so later calls
        // can reach it directly. The cast assumes getItem returned the matching fragment class for
        // that title.
        if (titles[position]
                .equals(AppClass.appContext.getString(R.string.day_plan))) {
            dayPlanFragment = (DayPlanListFragment) super.instantiateItem(container, position);
        } else if (titles[position]
                .equals(AppClass.appContext.getString(R.string.wishlist))) {
            wishlistFragment = (WishListFragment) super.instantiateItem(container, position);
        }
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        if (titles[position]
                .equals(AppClass.appContext.getString(R.string.day_plan))) {
            return new DayPlanListFragment();
        } else if (titles[position]
                .equals(AppClass.appContext.getString(R.string.wishlist))) {
            return new WishListFragment();
        } else {
            // An unrecognised title still gets a page, but it is a blank fragment.
            return new Fragment();
        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    public void setSearchTerm(String searchTerm) {
        // Ignored while the day plan page has not yet been created, or when the term is null.
        if (searchTerm != null && dayPlanFragment != null)
            dayPlanFragment.setSearchTerm(searchTerm);
    }

}
