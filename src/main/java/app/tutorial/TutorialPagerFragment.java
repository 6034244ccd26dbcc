/*
 * Tutorial page that fills a logo, title and description from resources according to its position
 * argument. Views are bound in onContentViewCreated and filled in onActivityCreated, so that order
 * is required. Positions 1, 2 and 3 select the second, third and fourth tutorial screens; any
 * other position, including 0, keeps the layout's defaults.
 */
package app.tutorial;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmefen.skywards.R;

import app.listeners.VisibilityListener;
import app.signin.BaseFragment;

public class TutorialPagerFragment extends BaseFragment
{
    public TextView titleView;
    public TextView descriptionView;
    public ImageView logoView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // A missing position reads as 0, which matches no branch below.
        int pageNumber = getArguments().getInt("position");

        // Page number n selects the resources for tutorial screen n+1; for example, 2 picks the
        // "three" logo, title and description.
        if (pageNumber == 1) {
            logoView.setImageResource(R.mipmap.tutorial_two_logo);
            titleView.setText(getString(R.string.tutorial_two_title));
            descriptionView.setText(getString(R.string.tutorial_two_desc));
        } else if (pageNumber == 2){
            logoView.setImageResource(R.mipmap.tutorial_three_logo);
            titleView.setText(getString(R.string.tutorial_three_title));
            descriptionView.setText(getString(R.string.tutorial_three_desc));
        } else if (pageNumber == 3){
            logoView.setImageResource(R.mipmap.tutorial_four_logo);
            titleView.setText(getString(R.string.tutorial_four_title));
            descriptionView.setText(getString(R.string.tutorial_four_desc));
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_tutorial_pager;
    }

    @Override
    public void onContentViewCreated(View container)
    {
        titleView = container.findViewById(R.id.tv_title);
        descriptionView = container.findViewById(R.id.tv_description);
        logoView = container.findViewById(R.id.iv_logo);
    }

    @Override
    public void onAttach(Context context)
    {
        // Attaching to a context that is not a VisibilityListener throws ClassCastException from
        // the cast below.
        super.onAttach(context);
        // The host must implement VisibilityListener; the reference itself is not kept.
        VisibilityListener callback = (VisibilityListener) context;
    }
}
