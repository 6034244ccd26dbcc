/*
 * Supplies a tab pager whose pages are chosen by matching each title against the popular-cities
 * and all-cities resource strings. getItem builds fresh fragments. instantiateItem records the
 * fragment the FragmentManager actually returns, new or restored, so that setPopularDestinations
 * and setAllDestinations can push data into the live pages. Those setters do nothing until the
 * matching page has been instantiated.
 */
package app.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.destinations.selection.AllCitiesFragment;
import app.destinations.selection.PopularCitiesFragment;

import com.zalmefen.models.ModelAllDestination;
import com.zalmefen.models.ModelDestinationItem;
import com.zalmefen.skywards.R;

import java.util.List;

public class DestinationPagerAdapter extends FragmentPagerAdapter {

    public Context context;
    /**
     * Page titles in order. getCount, getPageTitle and getItem all index into it, so its length
     * fixes the number of pages.
     */
    public String titles[];
    public PopularCitiesFragment popularFragment;
    public AllCitiesFragment allFragment;


    @Override
    public Fragment getItem(int position) {
        // The title text is compared with localized strings, so the titles must come from this
        // Context's resources. A title matching neither string gets an empty Fragment.
        if (titles[position].equals(context.getString(R.string.popular_cities))) {
            return new PopularCitiesFragment();
        } else if (titles[position].equals(context.getString(R.string.all_cities))) {
            return new AllCitiesFragment();
        }
        return new Fragment();
    }

    public DestinationPagerAdapter(FragmentManager fragmentManager, String titles[], Context context) {
        super(fragmentManager);
        this.titles = titles;
        this.context = context;
    }

    @Override
    public int getCount() {
        return titles != null ? titles.length : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super can hand back a fragment restored by the FragmentManager without calling getItem,
        // so the references are captured here rather than in getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        if (fragment instanceof PopularCitiesFragment) {
            popularFragment = (PopularCitiesFragment) fragment;
        } else {
            allFragment = (AllCitiesFragment) fragment;
        }

        return fragment;
    }

    public void setPopularDestinations(List<ModelDestinationItem> items) {
        if (popularFragment != null && items != null) {
            popularFragment.setCities(items);

        }
    }

    public void setAllDestinations(List<ModelAllDestination> items, String planetName, boolean isForce, boolean fromPlanetClick) {
        if (allFragment != null && items != null) {
            allFragment.setDestinations(items, planetName, isForce, fromPlanetClick);

        }
    }
}
