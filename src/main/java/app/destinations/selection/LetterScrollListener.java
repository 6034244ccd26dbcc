package app.destinations.selection;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalmefen.customviews.AlphabetSideBarSearchView;

/**
 * Used to scroll to the nearest position(to the letter tapped) in all
 * the cities fragment RecyclerView
 */
public class LetterScrollListener implements AlphabetSideBarSearchView.OnTouchLetterChangeListener {
    public final AllCitiesFragment fragment;

    public LetterScrollListener(AllCitiesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * This method is a callback from the AlphabetSideBarSearchView after each
     * letter is tapped in that view
     *
     * @param letter tapped
     */
    @Override
    public void scrollToLetter(String letter) {
        // Get position present for the given letter
        if (fragment.letterPositions.containsKey(letter)) {
            int section = fragment.letterPositions.get(letter);
            if (section != -1) {
                fragment.recyclerView.scrollToPosition(section);
                ((LinearLayoutManager) fragment.recyclerView.getLayoutManager())
                        .scrollToPositionWithOffset(section, 0);
            }
        }
    }

}
