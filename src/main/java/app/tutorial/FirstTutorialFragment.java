/*
 * Supplies the layout id for the first tutorial page and, when onContentViewCreated receives the
 * content container, looks up the description and logo views in that container and sets their
 * image and text from app resources.
 */
package app.tutorial;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmefen.skywards.R;

import app.signin.BaseFragment;

/**
 * First tutorial page: the app logo over the opening description.
 */
public class FirstTutorialFragment extends BaseFragment
{
    public TextView descriptionView;
    public ImageView logoView;

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_first_tutorial;
    }

    @Override
    public void onContentViewCreated(View container)
    {
        descriptionView = container.findViewById(R.id.tv_description);
        logoView = container.findViewById(R.id.iv_logo);

        logoView.setImageResource(R.mipmap.ent_go_logo);
        descriptionView.setText(getString(R.string.tutorial_one_desc));
    }
}
