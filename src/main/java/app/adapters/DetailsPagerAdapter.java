/*
 * Supplies ViewPager pages chosen by matching each tab title against two localized strings, one
 * for package details and one for included venues. Each of those two fragments is created on first
 * request and then kept in a field, so repeated calls return the same instance. A title matching
 * neither string yields a fresh blank `Fragment`.
 */
package app.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.velvato.ui.VelvaToDetailFragment;
import app.velvato.ui.VelvaToViewAllFragment;

import com.zalmefen.skywards.R;

public class DetailsPagerAdapter extends FragmentStatePagerAdapter {

    public final Context             context;
    public       VelvaToViewAllFragment venuesFragment;
    public       VelvaToDetailFragment  detailsFragment;
    public       String[]            titles;


    public DetailsPagerAdapter(FragmentManager fm, String[] titles, Context context) {
        super(fm);
        this.titles = titles;
        this.context = context;
    }

    @Override
    public Fragment getItem(int i) {
        if (titles[i].equals(context.getString(R.string.pack_details))) {
            if (detailsFragment == null) {
                detailsFragment = new VelvaToDetailFragment();
            }
            return detailsFragment;

        } else if (titles[i].equals(context.getString(R.string.included_Venues))) {
            if (venuesFragment == null) {
                venuesFragment = new VelvaToViewAllFragment();
            }
            return venuesFragment;
        }

        return new Fragment();
    }

    @Override
    public int getCount() {
        // Page count follows the `titles` array, so the array's order also sets the tab order.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }


}
