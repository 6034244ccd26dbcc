package app.destinations.selection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.customviews.AlphabetSideBarSearchView;
import com.zalmefen.models.ModelAllDestination;
import com.zalmefen.skywards.R;

import app.adapters.DestinationsAdapter;

import app.core.recycler.sectioned.SectionedAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment to show list of cities
 */
public class AllCitiesFragment extends Fragment {

    public View contentView = null;
    public List<String> letters = new ArrayList<>();
    public boolean keyboardOpen = false;
    public Double screenHeight;
    public AlphabetSideBarSearchView sideBar;
    public RecyclerView recyclerView;
    public HashMap<String, Integer> letterPositions;
    public SectionedAdapter sectionAdapter;
    public DestinationsAdapter section;
    public LinearLayoutManager layoutManager;
    public String searchText;
    public boolean showSideBar;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public AllCitiesFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_cities, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Get the top-level view container
        contentView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        letters = new ArrayList<>();
        // get the screen height
        screenHeight = (double) contentView.getRootView().getHeight();
        sideBar = (AlphabetSideBarSearchView) view.findViewById(R.id.side_view);
        if (showSideBar) {
            sideBar.setVisibility(View.VISIBLE);
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //Listener for the side bar letters
        sideBar.setOnTouchLetterChangeListener(new LetterScrollListener(this));
        // Start watching layout changes i.e. open and close of android keyboard
        watchKeyboardLayout();
    }

    /**
     * This methods is used to watch the layout changes and show/hide the side bar accordingly
     */
    public void watchKeyboardLayout() {
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (screenHeight == 0) {
                    screenHeight = (double) contentView.getRootView().getHeight();
                }
                // Get the evaluated height of keyboard in pixels
                Double heightDiff = screenHeight - contentView.getHeight();
                // Get the keyboard percentage
                Double keyboardPercentage = (heightDiff / (double) screenHeight) * 100;
                // If keyboardPercentage falls on the range store else
                if (keyboardPercentage >= 30 && keyboardPercentage <= 60) {
                    // If side bar is present with the fragment
                    if (sideBar.getVisibility() == View.VISIBLE) {
                        // Hide it as soon as keyboard shows up
                        sideBar.setVisibility(View.INVISIBLE);
                    }
                    keyboardOpen = true;
                    // If keyboard open already
                } else if (keyboardOpen) {
                    // And then keyboard is hidden
                    if (sideBar.getVisibility() == View.INVISIBLE && searchText.length() == 0) {
                        // And if the side bar is preset as a part of the parent fragment
                        if (showSideBar) {
                            // restore it.
                            sideBar.setVisibility(View.VISIBLE);
                        }
                    }
                    keyboardOpen = false;
                }
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * This methods is used to set City details to the recyclerview
     *
     * @param cities list of cities
     */
    public void setDestinations(List<ModelAllDestination> cities, String searchText,
                                boolean showCityImage, boolean showSideBar) {
        this.showSideBar = showSideBar;
        this.searchText = searchText;
        letterPositions = new HashMap<>();
        letters.clear();
        //noinspection ConstantConditions
        if (recyclerView != null && cities != null) {
            if (sectionAdapter == null) {
                sectionAdapter = new SectionedAdapter();
                for (ModelAllDestination city : cities) {
                    section = new DestinationsAdapter(getActivity(), city.getTitle(),
                            city.getDestinations(), false, showCityImage);
                    //Mapping each letter here to a position in the SectionedAdapter
                    letterPositions.put(city.getTitle(), sectionAdapter.getItemCount());
                    sectionAdapter.addSection(city.getTitle(), section);
                    letters.add(city.getTitle());
                }
            } else {
                sectionAdapter = new SectionedAdapter();
                for (ModelAllDestination city : cities) {
                    section = new DestinationsAdapter(getActivity(), city.getTitle(),
                            city.getDestinations(), false, showCityImage);
                    letterPositions.put(city.getTitle(), sectionAdapter.getItemCount());
                    sectionAdapter.addSection(city.getTitle(), section);
                    letters.add(city.getTitle());
                }
            }

            recyclerView.setAdapter(sectionAdapter);
            // Set the letters for the side bar
            if (letters != null && letters.size() > 0) {
                sideBar.setLetters(letters);
            }
            // Show the side bar only if there is no text typed in the search box and
            // if the fragment instance allows the user to show the side bar
            sideBar.setVisibility((searchText.length() == 0 && showSideBar) ?
                    View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        if (contentView != null && layoutListener != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
