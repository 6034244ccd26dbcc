/*
 * Shows popular destinations in a two-column grid. The grid is set up in onViewCreated, and
 * setCities fills it; any call to setCities that comes before the view exists is dropped, because
 * the RecyclerView is still null. The first list creates the adapter, and later lists are swapped
 * into that same adapter.
 */
package app.destinations.selection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.models.ModelDestinationItem;
import com.zalmefen.skywards.R;

import app.adapters.PopularDestinationsAdapter;

import java.util.List;

/**
 * Fragment to show list of cities
 */
public class PopularCitiesFragment extends Fragment {
    /**
     * Stays null until onViewCreated runs, and setCities checks for this before it does anything.
     */
    public RecyclerView recyclerView;

    public PopularDestinationsAdapter adapter;

    public PopularCitiesFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_popular_cities, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The span count of 2 puts two destinations side by side in each row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

    }

    /**
     * This methods is used to set City details to the recyclerview
     *
     * @param cities list of cities
     */
    public void setCities(List<ModelDestinationItem> cities) {
        //noinspection ConstantConditions
        if (recyclerView != null && cities != null) {
            // Only the first non-null list builds an adapter and attaches it to the grid.
            if (adapter == null) {
                adapter = new PopularDestinationsAdapter(getActivity(), cities);
                recyclerView.setAdapter(adapter);
            } else {
                // Later lists reuse the attached adapter, and notifyDataSetChanged makes the grid
                // rebind every row.
                adapter.setDestinations(cities);
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
