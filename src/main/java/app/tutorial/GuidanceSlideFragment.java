/*
 * Shows one tutorial slide image. onContentViewCreated finds the image view, and
 * onActivityCreated, which runs after it, loads a bundled asset image chosen by the position
 * argument.
 */
package app.tutorial;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalmefen.skywards.R;

import app.session.UserSession;
import app.signin.BaseFragment;

import java.util.Locale;

public class GuidanceSlideFragment extends BaseFragment {
    public ImageView imageView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The arguments must hold a position; a missing key reads as 0.
        int pagerPosition = getArguments().getInt("position");
        String imageUrl = String.format(Locale.ENGLISH, "file:///android_asset/tutorial/%s_%d.jpg", "slide", pagerPosition);
        UserSession.loadImageArgb(getContext(), imageUrl, imageView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_fragment_guidance;
    }

    @Override
    public void onContentViewCreated(View container) {
        imageView = container.findViewById(R.id.iv_tutorial_img);
    }
}
