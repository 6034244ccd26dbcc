/*
 * Shows a ticket message with an icon picked by a numeric status; the close icon closes it.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmefen.skywards.R;

import app.util.AppUtils;

public class TicketStatusDialog extends Dialog implements View.OnClickListener {

    public String message;
    public int ticketStatus;

    public TicketStatusDialog(Context context,int ticketStatus,String message) {
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.dialog_ticket_status);

        this.ticketStatus = ticketStatus;
        this.message = message;

        TextView messageView = (TextView) findViewById(R.id.tv_ticket_msg);
        ImageView ticketImageView = (ImageView) findViewById(R.id.iv_ticket_icon);
        ((ImageView) findViewById(R.id.iv_close)).setOnClickListener(this);

        messageView.setText(message);
        // Status 0 shows the blue icon tinted with the app colour, and status 2 shows the grey
        // icon with any colour filter cleared. Any other value, for example 1, keeps the icon from
        // the layout.
        if(ticketStatus == 0)
        {
            ticketImageView.setImageResource(R.mipmap.ticket_icon_blue);
            AppUtils.tintAppColorDrawable(ticketImageView.getDrawable());
        }
        else if(ticketStatus == 2)
        {
            ticketImageView.setImageResource(R.mipmap.ticket_icon_grey);
            ticketImageView.clearColorFilter();
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            // Uses cancel rather than dismiss, so a cancel listener set by the caller also runs.
            cancel();
        }
    }
}
