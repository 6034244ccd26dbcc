/*
 * Volley request that sends params as a form-encoded body and turns the response JSON into an
 * instance of responseClass with Gson. Volley calls getHeaders, getParams and getBodyContentType
 * to build the request. It then calls parseNetworkResponse on a worker thread, and deliverResponse
 * with the parsed object, which goes to listener.
 */
package app.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.util.Map;

public class GsonFormRequest<T> extends Request<T> {
    /**
     * Matches the encoding Volley's default getBody uses for getParams, which this class does not
     * override.
     */
    public static final String CONTENT_TYPE_FORM = String.format("application/x-www-form-urlencoded; charset=%s", "utf-8");

    public Map<String, String> headers;
    public Map<String, String> params;

    public Gson gson = new Gson();
    public Class<T> responseClass;

    public Response.Listener<T> listener;

    /**
     * Make a request and return a parsed object from JSON.
     *
     * @param url          URL of the request to make
     * @param clazz        Relevant class object, for Gson's reflection
     * @param headers      Map of request headers
     */
    public GsonFormRequest(int method, String url,
                           Class<T> clazz,
                           Map<String, String> params,
                           Map<String, String> headers,
                           Response.Listener<T> listener,
                           Response.ErrorListener errorListener) {

        super(method, url, errorListener);

        this.responseClass = clazz;

        this.params = params;
        this.headers = headers;

        this.listener = listener;
    }

    @Override
    public void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE_FORM;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null map falls back to Volley's default, an empty header map.
        if (headers == null)
            return super.getHeaders();

        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        // Volley's default getBody sends no body when this returns null or an empty map.
        return params;
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        String json = null;
        try {
            // The charset comes from the Content-Type header, ISO-8859-1 when none is named; if
            // decoding throws, json ends null, which Gson turns into a null success result.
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
            // Malformed JSON becomes a ParseError for the error listener.
            return Response.error(new ParseError(e));
        }
    }
}
