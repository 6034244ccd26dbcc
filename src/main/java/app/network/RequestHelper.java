/*
 * Static entry points that build Volley requests, attach a fixed pair of response listener and
 * error handler, and add the request to the shared AppClass.requestQueue. The RequestCallbacks
 * variants call requestStarted first, so the caller sees the start before any result or error. The
 * Response.Listener variants skip RequestCallbacks entirely. Errors that reach deliverError
 * produce requestEndedWithError followed by requestEndedWithErrorResponce. Tagged requests can
 * later be cancelled through cancelRequests.
 */
package app.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.zalmefen.models.ModelErrorResponce;
import com.zalmefen.skywards.AppClass;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class RequestHelper {

    static {
        new ArrayList<>(Arrays.asList(500, 502, 503, 504));
    }

    public RequestHelper() {
        super();
    }

    /**
     * One error fires two callbacks in this order: first the raw VolleyError, then the body parsed
     * as ModelErrorResponce. The body is read as gzip first, then as text in the header charset. A
     * missing networkResponse throws inside both tries and leaves content empty.
     */
    public static void deliverError(final VolleyError error, final RequestCallbacks callbacks) {
        callbacks.requestEndedWithError(error);
        String content = "";
        try {
            GZIPInputStream gzipis = new GZIPInputStream(
                    new ByteArrayInputStream(error.networkResponse.data));    // response is the compressed data
            InputStreamReader reader = new InputStreamReader(gzipis);
            BufferedReader in = new BufferedReader(reader);
            String read;
            while ((read = in.readLine()) != null) {
                content += read;
            }
            reader.close();
            in.close();
            gzipis.close();
        } catch (final Exception ex) {
            try {
                content = new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ex.printStackTrace();
        }
        // If the body cannot be parsed, requestEndedWithErrorResponce still fires, but with null,
        // so implementations must handle a null model.
        try {
            final ModelErrorResponce responce = new Gson().fromJson(content, ModelErrorResponce.class);
            callbacks.requestEndedWithErrorResponce(responce);
        } catch (Exception e) {
            callbacks.requestEndedWithErrorResponce(null);
        }
    }



    public static void enqueueGet(final Class responseType, final String relativeUrl, RequestCallbacks callbacks){

        callbacks.requestStarted();

        final GsonRequest<Object> request = new GsonRequest<>(Request.Method.GET, relativeUrl, responseType, null, callbacks, new ObjectResponseRelay(), new ErrorRelayFour());
        // The first attempt times out after 60 s and one retry is allowed. With multiplier 1.0
        // Volley adds the current timeout again, so the retry waits up to 120 s. Every request
        // here uses this policy except the zip download.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppClass.requestQueue.add(request);
    }



    public static void enqueueGetOrdered(final String tag, final Class respType, final String baseUrl, RequestCallbacks callbacks){

        callbacks.requestStarted();

        final GsonRequest request = new GsonRequest<>(Request.Method.GET, baseUrl, respType, null, callbacks, new MultiArgResponseListener(), new DirectErrorFallbackListener());
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        // The tag is set only when non-null; untagged requests cannot be targeted by
        // cancelRequests.
        if (tag != null) {
            request.setTag(tag);
        }
        AppClass.requestQueue.add(request);
    }

    public static void enqueueJsonRequest(int type, String relativeUrl, Map<String, String> params, RequestCallbacks callbacks){

        callbacks.requestStarted();
        // The two JSON-string variants differ only in the listener and error handler they attach.
        // ToStringResponseListener sends result.toString() to requestCompleted(String).
        GzipStringRequest request = new GzipStringRequest(type, relativeUrl, params, callbacks, new ToStringResponseListener(), new ErrorDelegateListener());
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppClass.requestQueue.add(request);
    }

    public static void enqueueJsonRequestWithMethod(int type, String relativeUrl, Map<String, String> params, RequestCallbacks callbacks){

        callbacks.requestStarted();
        GzipStringRequest request = new GzipStringRequest(type, relativeUrl, params, callbacks, new StringResponseListener2(), new ErrorDelegateFallbackListener());
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppClass.requestQueue.add(request);
    }

    public static void enqueueJsonWithTag(Object tag, String relativeUrl, RequestCallbacks callbacks){
        callbacks.requestStarted();
        // A GET with no params. Setting a tag makes GzipStringRequest call onTaggedResult as well
        // as onResult.
        GzipStringRequest request = new GzipStringRequest(Request.Method.GET, relativeUrl, null, callbacks, new StringResponseListener(), new ErrorRelayOne());

        if(tag!=null)
        request.setTag(tag);

        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppClass.requestQueue.add(request);
    }

    public static void enqueueZipDownload(String url, String tag, Map<String, String> params, RequestCallbacks callbacks){

        callbacks.requestStarted();
        // onResult goes to requestCompleted(Object), onTaggedResult goes to
        // requestCompleted(Object, Object), and errors reuse deliverError.
        ZipDownloadRequest request = new ZipDownloadRequest(Request.Method.GET, url, params, callbacks, new BaseResponseListener<Object>() {
            @Override
            public void onResult(Object responce, final RequestCallbacks call) {
                call.requestCompleted(responce);
            }

            @Override
            public void onTaggedResult(Object result, RequestCallbacks cb, Object tag){
                cb.requestCompleted(result, tag);
            }

            @Override
            public void onResponse(Object response) {

            }
        }, new RequestErrorHandler() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onError(VolleyError volleyError, int method, Object body, String url, Class responceType, Map<String, String> params, BaseResponseListener responceCall, RequestCallbacks callbacks, RequestErrorHandler errorHandler) {
                deliverError(volleyError, callbacks);
            }
        });
        // The download gets 300 s on the first attempt and 600 s on its single retry. The tag is
        // set even when it is null.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        request.setTag(tag);
        AppClass.requestQueue.add(request);
    }



    public static void enqueuePost(final Class responseType, final String relativeUrl, Map<String, String> params, RequestCallbacks callbacks) {

        callbacks.requestStarted();
        final GsonRequest<Object> skywardsRequest = new GsonRequest<>(Request.Method.POST, relativeUrl, responseType, params, callbacks, new ObjectResponseForwarder(), new ErrorRelayThree());
        skywardsRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppClass.requestQueue.add(skywardsRequest);
    }

    /**
     * This variant and the other Response.Listener ones do not call requestStarted; all reporting
     * is left to the passed Volley listeners.
     */
    public static void enqueuePostWithBody(final Class responseType, final String relativeUrl, Map<String, String> headersParams, Map<String, String> params, String json, Response.Listener successListener, Response.ErrorListener errorListener) {

        final GsonJsonRequest<Object> skywardsRequest = new GsonJsonRequest<Object>(Request.Method.POST, relativeUrl, responseType, headersParams, params, json, successListener, errorListener);
        skywardsRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppClass.requestQueue.add(skywardsRequest);
    }

    public static void enqueuePostListeners(final Class responseType, final String relativeUrl, Map<String, String> headersParams, Map<String, String> params, Response.Listener<Object> successListener, Response.ErrorListener errorListener) {

        final GsonFormRequest<Object> skywardsRequest = new GsonFormRequest<Object>(Request.Method.POST, relativeUrl, responseType, headersParams, params, successListener, errorListener);
        skywardsRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppClass.requestQueue.add(skywardsRequest);
    }


    public static void enqueuePut(final Class respType, final String relativeUrl, Map<String, String> params, RequestCallbacks callbacks) {

        callbacks.requestStarted();
        final GsonRequest request = new GsonRequest(Request.Method.PUT, relativeUrl, respType, params, callbacks, new ObjectResponseDeliverer(), new ErrorRelayTwo());
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppClass.requestQueue.add(request);
    }

    public static void enqueueGetSimple(final Class responseType, final String relativeUrl, RequestCallbacks callbacks){

        callbacks.requestStarted();

        final GsonRequest<Object> request = new GsonRequest<>(Request.Method.GET, relativeUrl, responseType, null, callbacks, new PassThroughObjectHandler(), new DirectErrorRetryListener());
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppClass.requestQueue.add(request);
    }


    public static void enqueueTaggedGet(final String tag, final Class responseType, final String relativeUrl, RequestCallbacks callbacks){

        callbacks.requestStarted();

        final GsonRequest<Object> request = new GsonRequest<>(Request.Method.GET, relativeUrl, responseType, null, callbacks, new PassThroughObjectListener(), new ErrorDelegateRetryListener());
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));

        if(tag!=null) {
            request.setTag(tag);
        }

        AppClass.requestQueue.add(request);
    }


    public static void enqueueVolleyGet(final Class responseType, final String relativeUrl, Response.Listener successListener, Response.ErrorListener errorListener){

        final GsonFormRequest<Object> request = new GsonFormRequest<Object>(Request.Method.GET, relativeUrl, responseType, null, null, successListener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        AppClass.requestQueue.add(request);

    }


    public static void cancelRequests(final String tag){

        // Volley compares tags by identity, so pass the same object that was set on the request.
        // Requests added without a tag are never cancelled here.
        AppClass.requestQueue.cancelAll(tag);
    }
}
