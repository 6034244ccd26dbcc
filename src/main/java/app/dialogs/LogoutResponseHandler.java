/*
 * Callback for a ProfileEditDialog's logout request. It reads the JSON reply and shows any server
 * failure before the dialog's profile submission runs.
 */
package app.dialogs;

import org.json.JSONObject;

import app.network.UploadResponseListener;

/**
 * Handles the logout response and always continues with submitProfile, whatever the outcome.
 */
public class LogoutResponseHandler implements UploadResponseListener {
    public final ProfileEditDialog owner;

    public LogoutResponseHandler(ProfileEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response, int error) {

        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);

                // The condition reduces to a message being present and success being the string
                // "false"; only then is the message shown. A missing key makes getString throw,
                // and that, like unparsable JSON, is printed and skipped.
                if (!(json.getString("message") != null && json.getString("success").equals("true"))
                        && json.getString("message") != null && json.getString("success").equals("false")) {
                    // request failed: show the server message
                    new ErrorDialog(owner.getContext(),
                            json.getString("message")).show();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        owner.submitProfile();
    }
}
