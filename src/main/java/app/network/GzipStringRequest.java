/*
 * Volley string request that sends its stored params with Basic authorization and gzip headers,
 * then decodes a gzip or plain body. Results go to the BaseResponseListener's onResult, and also
 * to onTaggedResult when a tag is set. Errors go to the RequestErrorHandler's onError along with
 * the same callbacks, which is how RequestHelper's handlers reach deliverError.
 */
package app.network;

import android.util.Base64;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import app.text.helpers.StringHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class GzipStringRequest extends StringRequest {

    public final RequestCallbacks callbacks;
    public Map<String, String> params;
    public BaseResponseListener<String> responseListener;

    public final RequestErrorHandler errorListener;
    public static final String BODY_CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");

    public GzipStringRequest(int method, String url, Map<String, String> params,
                             RequestCallbacks cb, BaseResponseListener<String> listener, RequestErrorHandler errorListener) {
        super(method, url, listener, errorListener);
        this.errorListener = errorListener;
        this.params = params;
        this.responseListener = listener;
        this.callbacks = cb;
    }

    @Override
    public void deliverError(final VolleyError error) {
        // Does nothing when no error handler was given. Body and response class are passed as null
        // because this request carries neither.
        if(errorListener!=null) {
            errorListener.onError(error, this.getMethod(), null, this.getUrl(),null, this.params, this.responseListener, this.callbacks, this.errorListener);
        }
    }

    @Override
    public void deliverResponse(String response) {

        responseListener.onResult(response, this.callbacks);

        // A tagged request triggers both onResult and onTaggedResult; an untagged one triggers
        // only onResult.
        if(getTag()!=null){
            responseListener.onTaggedResult(response, this.callbacks, getTag());
        }
    }

    @Override
    public String getBodyContentType() {
        return BODY_CONTENT_TYPE;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> params = new HashMap<String, String>();

        CredentialsStore cStore = CredentialsStore.getInstance();

        String credential = cStore.getCredentials();
        // The credential string is Base64 encoded without line breaks and prefixed with "Basic ".
        // For example, "a:b" gives "Basic YTpi".
        String base64EncodedCredentials = Base64.encodeToString(credential.getBytes(), Base64.NO_WRAP);
        String authString = StringHelper.newBuilder("Basic ").append(base64EncodedCredentials).toString();

        params.put("Authorization", authString);

        params.put("Accept-Encoding", "gzip");
        params.put("Content-Type", "application/x-www-form-urlencoded");
        return params;
    }

    @Override
    public Map<String, String> getParams() {
        // Volley encodes these as the form body for methods that send one; a null map adds no
        // body.
        return this.params;
    }

    @Override
    public VolleyError parseNetworkError(final VolleyError volleyError) {
        return volleyError;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        // Read the body as gzip, falling back to the plain charset decoding
        String content = "";
        try {
            GZIPInputStream gzipis = new GZIPInputStream(
                    new ByteArrayInputStream(response.data));    // response is the compressed data
            InputStreamReader reader = new InputStreamReader(gzipis);
            BufferedReader in = new BufferedReader(reader);
            String read;
            // readLine drops line breaks, so the lines are concatenated without them. The reader
            // uses the platform default charset.
            while ((read = in.readLine()) != null) {
                content += read;
            }
            reader.close();
            in.close();
            gzipis.close();
        } catch (final Exception ex) {
            try {
                // A body that is not gzip makes GZIPInputStream throw, so this decodes the raw
                // bytes with the charset from the headers. If that also fails, content stays
                // empty.
                content = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            } catch (Exception e) {
            }
        }
        Response<String> resp = null;
        try {
            // Cache metadata comes from the response headers; a failure while reading them becomes
            // a ParseError instead of a result.
            resp = Response.success(content, HttpHeaderParser.parseCacheHeaders(response));
        } catch (final Exception e) {
            resp = Response.error(new ParseError(e));
        }
        return resp;
    }
}
