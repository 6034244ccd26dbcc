/*
 * Sends a multipart form upload on a background thread and hands the response text to the listener
 * on the main thread. doInBackground adds each form field, then the optional byte body under
 * bodyKey, and reads the reply through MultipartUploader.finishAndRead. onPostExecute passes the
 * result, or null after any failure, to the listener with code -1.
 */
package app.network;

import android.os.AsyncTask;

import com.zalmefen.models.UrlConnectionFromField;

import app.dialogs.LogoutResponseHandler;

import java.util.List;

public class FormUploadTask extends AsyncTask<Void, Void, String> {
    public String url;
    public final List<UrlConnectionFromField> fields;
    public byte[] bodyBytes = null;
    public final String bodyKey;
    public UploadResponseListener listener;

    public FormUploadTask(UploadResponseListener listener, String url, byte[] body, String bodyKey, List<UrlConnectionFromField> fields){
        super();
        this.listener = listener;
        this.url = url;
        this.fields = fields;
        this.bodyBytes = body;
        this.bodyKey = bodyKey;
    }

    @Override
    protected void onPostExecute(final String response) {
        if (listener != null) {
            // The cast requires the listener to be a LogoutResponseHandler. It sits outside the
            // try, so only exceptions thrown inside onResponse are caught.
            final LogoutResponseHandler handler = (LogoutResponseHandler) listener;
            try {
                handler.onResponse(response, -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onPostExecute(response);
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            MultipartUploader multipart = new MultipartUploader(url, "UTF-8");

            // add form field
            if (this.fields != null) {
                for (final UrlConnectionFromField field : this.fields) {
                    multipart.addFormField(field.getKey(), field.getValues());
                }
            }

            // Without body bytes no file part is added, and bodyKey is not used.
            if (this.bodyBytes != null) {
                multipart.addFilePart(this.bodyKey, this.bodyBytes);
            }

            List<String> responseLines = multipart.finishAndRead();
            final StringBuilder result = new StringBuilder();
            // Lines are joined with no separator, so a reply spread over several lines arrives as
            // one line.
            for (final String line : responseLines) {
                result.append(line);
            }

            return result.toString();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
