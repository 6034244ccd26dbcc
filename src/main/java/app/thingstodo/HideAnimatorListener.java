/*
 * Once the tab bar's slide-up animation starts, this hides the fragment's tab layout and animates
 * the list back to translation zero, so the list fills the space the tabs freed.
 */
package app.thingstodo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HideAnimatorListener extends AnimatorListenerAdapter {
    public final ThingsToDoListFragment fragment;

    public HideAnimatorListener(ThingsToDoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        fragment.tabLayout.setVisibility(View.GONE);
        fragment.listView.animate().translationY(0);
    }
}
