/*
 * Dialog tutorial screen that shows one of five slides, chosen by its current_tut_image argument,
 * with a title, a note and a bundled image. The image's LinearLayout params are captured when the
 * view is created. onPageScrolled later reuses them to push the image down in proportion to the
 * page's scroll offset.
 */
package app.tutorial;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmefen.skywards.R;

import app.common.DialogFragmentBase;
import app.session.UserSession;

import java.util.Locale;

public class TutorialScreenFragment extends DialogFragmentBase implements DialogInterface.OnClickListener {
    public ImageView slideImage;
    public LinearLayout.LayoutParams layoutParams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        TextView slideTitle = view.findViewById(R.id.tv_slide_title);
        TextView slideNote = view.findViewById(R.id.tv_slide_note);
        slideImage = view.findViewById(R.id.imageView_slide);
        // The cast requires the image's parent to be a LinearLayout. The params object is kept so
        // onPageScrolled can change it and apply it again.
        layoutParams = (LinearLayout.LayoutParams) slideImage.getLayoutParams();

        int currPosition;

        // Positions 0 to 4 set the text. Any other value keeps the layout's text but still builds
        // an image URL from that number.
        currPosition = getArguments().getInt("current_tut_image");
        if (currPosition == 0) {
            slideTitle.setText(getResources().getString(R.string.discover_cap));
            slideNote.setText(getResources().getString(R.string.discover_note_tut));
        } else if (currPosition == 1) {
            slideTitle.setText(getResources().getString(R.string.explore_cap));
            slideNote.setText(getResources().getString(R.string.explore_note_tut));
        } else if (currPosition == 2) {
            slideTitle.setText(getResources().getString(R.string.profile_cap));
            slideNote.setText(getResources().getString(R.string.profile_note_tut));
        } else if (currPosition == 3) {
            slideTitle.setText(getResources().getString(R.string.redeem_cap));
            slideNote.setText(getResources().getString(R.string.redeem_note_tut));
        } else if (currPosition == 4) {
            slideTitle.setText(getResources().getString(R.string.ping_cap));
            slideNote.setText(getResources().getString(R.string.ping_note_tut));
        }

        String imageUrl = String.format(Locale.ENGLISH, "file:///android_asset/tutorial/%s_%d.png", "slide", currPosition);
        UserSession.loadImageArgb(getContext(), imageUrl, slideImage);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A negative offset is moved into the 0..1 range by adding 1, e.g. -0.25 becomes 0.75;
        // non-negative offsets pass through unchanged.
        float offsets = positionOffset >= 0? positionOffset : 1f + positionOffset;
        // The offset scales to a top margin of up to 500 pixels, e.g. 0.4 gives 200.
        int margin_top = (int) (offsets * 500);
        // If this runs before onViewCreated, the fields are still null; the resulting exception is
        // caught and printed, so scrolling goes on.
        try
        {
            layoutParams.setMargins(0,  margin_top, 0, 0);
            slideImage.setLayoutParams(layoutParams);
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }
}
