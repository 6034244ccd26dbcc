/*
 * Builds a notification-style dialog at the top of the screen with a title, a message and an
 * optional image, styled from the SDK's CampaignConfig. The constructor stores the arguments and
 * applies the configuration. showAutoDismiss displays the dialog and schedules dismissal after the
 * configured delay. Tapping the title or message hands the link to the callback and closes the
 * dialog.
 */
package engagement.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.squareup.picasso.Picasso;

import com.zalmefen.skywards.R;
import engagement.EngagementSdk;
import app.callback.TextCallback;
import app.sdk.campaign.CampaignConfig;

import java.util.Timer;
import java.util.TimerTask;

public class PushDialog extends Dialog implements View.OnClickListener {
    public Activity activity;
    public String title;
    public String message;
    public String imageUrl;
    /**
     * Colour string in a form Color.parseColor accepts; when null or empty, the campaign
     * configuration's colour is used instead.
     */
    public String backgroundColor;
    /**
     * Passed, trimmed, to callback when the title or message is tapped; null or empty makes those
     * taps do nothing.
     */
    public String link;
    public TextCallback callback;
    public TextView titleView;
    public TextView messageView;
    public ImageView closeButton;

    // Constructor Method with Push Message
    public PushDialog(Activity context, String title, String message, String imageUrl, String backgroundColor, String link, TextCallback callback) {
        super(context, R.style.engagement_translateDialogAnimation_slow);
        this.activity = context;
        this.imageUrl = imageUrl;
        this.backgroundColor = backgroundColor;
        this.link = link;
        this.callback = callback;
        this.title = title;
        this.message = message;
        setContentView(R.layout.engagement_top_generic_msg_view_push_view_dialog);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.TOP);
        getWindow().setWindowAnimations(R.style.engagement_translateDialogAnimation_slow);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        CardView mainBlock = (CardView) findViewById(R.id.card_view_Notification_bar);
        ImageView imageViewCustom = (ImageView) findViewById(R.id.iv_push);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setOnClickListener(this);
        messageView = (TextView) findViewById(R.id.tv_msg);
        // ScrollingMovementMethod lets a long message scroll inside its TextView.
        messageView.setMovementMethod(new ScrollingMovementMethod());
        messageView.setOnClickListener(this);


        // All styling depends on the app controller's campaignConfig. Without it, the layout's
        // defaults are kept and only the texts are set.
        if (EngagementSdk.getAppController() != null && EngagementSdk.getAppController().campaignConfig != null) {
            CampaignConfig campaignConfig = EngagementSdk.getAppController().campaignConfig;

            // Setting Up Background Color
            if (this.backgroundColor != null && !this.backgroundColor.equalsIgnoreCase("")) {
                // Colour strings must be in a form Color.parseColor accepts, such as #RRGGBB;
                // otherwise it throws IllegalArgumentException out of the constructor.
                mainBlock.setCardBackgroundColor(Color.parseColor(this.backgroundColor));
            } else {
                if (campaignConfig.pushBackgroundColor != null && !campaignConfig.pushBackgroundColor.equalsIgnoreCase("")) {
                    mainBlock.setCardBackgroundColor(Color.parseColor(campaignConfig.pushBackgroundColor));
                }
            }

            // Setting Up Image
            if (campaignConfig.hideImage) {
                imageViewCustom.setVisibility(View.GONE);
            } else {
                imageViewCustom.setVisibility(View.VISIBLE);

                if (this.imageUrl != null && !this.imageUrl.equalsIgnoreCase("")) {
                    final Activity mainActivity = this.activity;
                    if (this.imageUrl != null && !this.imageUrl.equalsIgnoreCase("")) {

                        // Picasso loads the image asynchronously, decoding as RGB_565 at two bytes
                        // per pixel instead of four, and falls back to ic_tick_white on error.
                        Picasso.with(mainActivity)
                                .load(this.imageUrl)
                                .error(R.drawable.ic_tick_white)
                                .config(Bitmap.Config.RGB_565)
                                .into(imageViewCustom);
                    }
                } else {
                    if (campaignConfig.iconName != null && !campaignConfig.iconName.equalsIgnoreCase("")) {
                        // The icon is looked up by name in this app's package, as a drawable
                        // unless iconType gives another resource type. getIdentifier returns 0
                        // when no such resource exists.
                        String type = "drawable";
                        if (campaignConfig.iconType != null && !campaignConfig.iconType.equalsIgnoreCase("")) {
                            type = campaignConfig.iconType;
                        }
                        int resourceId = this.activity.getResources().getIdentifier(campaignConfig.iconName, type, this.activity.getPackageName());
                        imageViewCustom.setImageResource(resourceId);
                    }
                }
            }
            // Setting Up Title Color
            if (campaignConfig.titleColor != null && !campaignConfig.titleColor.equalsIgnoreCase("")) {
                titleView.setTextColor(Color.parseColor(campaignConfig.titleColor));
            }

            // Setting Up Message Color
            if (campaignConfig.messageColor != null && !campaignConfig.messageColor.equalsIgnoreCase("")) {
                messageView.setTextColor(Color.parseColor(campaignConfig.messageColor));
            }

            // Setting Up Title Size
            if (campaignConfig.titleSize != null && !campaignConfig.titleSize.equalsIgnoreCase("")) {
                // Sizes are decimal strings read as scaled pixels, for example "16" gives 16sp; a
                // non-numeric string makes parseFloat throw.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(campaignConfig.titleSize));
            }

            // Setting Up Message Size
            if (campaignConfig.messageSize != null && !campaignConfig.messageSize.equalsIgnoreCase("")) {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(campaignConfig.messageSize));
            }
        }


        titleView.setText(this.title);
        messageView.setText(this.message);

        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

    }

    /**
     * Shows the dialog, then schedules dismissal only when dismissDelay is a non-empty, non-zero
     * number of milliseconds. For example, "5000" closes it five seconds later, while "0", empty
     * or missing leave it open until the user closes it.
     */
    public void showAutoDismiss() {
        this.show();

        if (EngagementSdk.getAppController() == null || EngagementSdk.getAppController().campaignConfig == null
                || EngagementSdk.getAppController().campaignConfig.dismissDelay == null
                || EngagementSdk.getAppController().campaignConfig.dismissDelay.equalsIgnoreCase("")
                || Long.parseLong(EngagementSdk.getAppController().campaignConfig.dismissDelay) == 0) {
            return;
        }

        // A daemon Timer is used once: its task cancels the timer, which ends its thread, before
        // dismissing.
        final Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                PushDialog.this.dismiss();
            }
        }, Long.parseLong(EngagementSdk.getAppController().campaignConfig.dismissDelay));
    }

    @Override
    public void onClick(View v) {
        // The close icon always dismisses. A title or message tap dismisses only after the link is
        // delivered, so with no link or no callback the dialog stays until closed or timed out.
        if (v == this.closeButton) {
            this.dismiss();
        } else if (v == this.messageView || v == this.titleView) {
            if (this.link == null || this.link.equalsIgnoreCase("")) {
                return;
            }

            if (this.callback == null) {
                return;
            }

            this.callback.onResult(this.link.trim());

            this.dismiss();
        }
    }
}
