package app.common;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the pages of a pager that react to its scrolling. The host forwards each scroll step to
 * the current page and, with the offset negated, to the next one.
 */
public class DialogFragmentBase extends DialogFragment {

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
