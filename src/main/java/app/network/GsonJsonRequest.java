/*
 * Volley request that sends a ready-made JSON string body and turns the response JSON into an
 * instance of responseClass with Gson. getBody encodes the body, and Volley sends it with the JSON
 * content type and the given headers. parseNetworkResponse then decodes and parses the reply, and
 * deliverResponse passes the object to listener.
 */
package app.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class GsonJsonRequest<T> extends Request<T> {
    public static final String CONTENT_TYPE_JSON = String.format("application/json; charset=%s", "utf-8");

    public Map<String, String> headers;
    public Map<String, String> params;

    public Gson gson = new Gson();
    public Class<T> responseClass;

    public Response.Listener<T> listener;
    public String body;

    public GsonJsonRequest(int method, String url, Class<T> clazz,
                           Map<String, String> params,
                           Map<String, String> headers,
                           String body,
                           Response.Listener<T> listener, Response.ErrorListener errorListener) {

        super(method, url, errorListener);

        this.responseClass = clazz;

        this.params = params;
        this.headers = headers;

        this.body = body;
        this.listener = listener;
    }

    @Override
    public void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public byte[] getBody() {
        // A null body gives a null result, and Volley then sends no body; UTF-8 is always
        // supported, so the catch never runs.
        byte[] result = null;
        try {
            if (body != null)
                result = body.getBytes("utf-8");
        } catch (UnsupportedEncodingException ignored) {
        }

        return result;
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE_JSON;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Null headers fall back to Volley's default, an empty map.
        if (headers == null)
            return super.getHeaders();

        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        // Because getBody is overridden, params are not written into the body here.
        return params;
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        String json = null;
        try {
            // The charset comes from the Content-Type header, ISO-8859-1 when none is named; if
            // decoding throws, json stays null and Gson yields a null success.
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (Exception e) {
            try {
                json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            } catch (Exception e1) {
                json = null;
            }
        }
        try {
            return Response.success(gson.fromJson(json, responseClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Gson syntax errors become a ParseError passed to the error listener.
            return Response.error(new ParseError(e));
        }
    }
}
