/*
 * Shows one getting-around guide entry passed in as a parcelable extra, with no network call: the
 * first image, the description and the title, with a fixed fallback title when none is given.
 */
package com.zalmefen.guides;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.session.UserSession;

import com.zalmefen.models.Gettingaround;
import com.zalmefen.skywards.R;

public class GuidesDetailActivity extends AppCompatActivity implements
        View.OnClickListener {

    public TextView titleLabel;
    public ImageView backButton;
    public ImageView bookIcon;
    public TextView descriptionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guides_detail);
        AppUtils.applyStatusBarColor(this);

        View headerContainer = findViewById(R.id.rl_home_header_container);
        AppUtils.setViewBackgroundColor(headerContainer);

        titleLabel = (TextView) findViewById(R.id.tv_header_title);
        titleLabel.setTextColor(AppUtils.getTopNavigationBarTitleColor());

        backButton = (ImageView) findViewById(R.id.iv_back);
        AppUtils.tintIconColorDrawable(backButton.getDrawable());
        backButton.setOnClickListener(this);

        bookIcon = (ImageView) findViewById(R.id.iv_guide_detail_book);
        descriptionView = (TextView) findViewById(R.id.tv_description);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // The key must match the one used when this activity is started; a missing extra
            // leaves the header at its layout text.
            Gettingaround gettingAround = getIntent().getExtras().getParcelable("gettingAround");
            if (gettingAround != null) {
                if (bookIcon != null) {
                    // Only the first image is shown; an empty list or a null first entry leaves
                    // the image view unchanged.
                    if (gettingAround.getImages() != null && gettingAround.getImages().size() > 0 && gettingAround.getImages().get(0) != null) {
                        UserSession.loadImageRgb(this, gettingAround.getImages().get(0), bookIcon);
                    }
                }
                if (descriptionView != null && gettingAround.getDescription() != null) {
                    descriptionView.setText(gettingAround.getDescription());
                }
                // When the entry has no title, the generic guides-detail string is shown in the
                // header instead.
                if (titleLabel != null && gettingAround.getTitle() != null) {
                    titleLabel.setText(gettingAround.getTitle());
                } else {
                    titleLabel.setText(getString(R.string.guides_detail));
                }

            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back)
            finish();
    }

}
