/*
 * Volley request that downloads a zip archive for the selected destination and writes it into the
 * APIs data folder under a name built from GoDestinationPrefs.getDestinationIdKey. It then
 * extracts the archive in place, all on Volley's parsing thread. The parsed result is always null,
 * so listeners learn only that download and extraction finished. Failures while saving or
 * extracting become a ParseError. Errors go straight to errorListener with a null response class
 * and no offline fallback, and only an Authorization header is sent.
 */
package app.network;

import android.util.Base64;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.destination.GoDestinationPrefs;
import app.profile.ZipFileExtractor;
import app.session.UserSession;
import app.text.helpers.StringHelper;

public class ZipDownloadRequest<T> extends Request<T> {

  public static final String CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");
  public final RequestErrorHandler errorListener;
  public Map<String, String> params;
  public BaseResponseListener<T> listener;
  public final RequestCallbacks responseHandler;

  public ZipDownloadRequest(int method, String url, Map<String, String> params, RequestCallbacks responseHandler, BaseResponseListener<T> listener, RequestErrorHandler errorListener) {
    super(method, url, errorListener);
    new GsonBuilder().serializeNulls().create();
    this.errorListener = errorListener;
    this.params = params;
    this.listener = listener;
    this.responseHandler = responseHandler;
  }

  @Override public VolleyError parseNetworkError(VolleyError volleyError) {
    return volleyError;
  }

  @Override public String getBodyContentType() {
    return CONTENT_TYPE;
  }

  @Override public Map<String, String> getParams() {
    return params;
  }

  @Override public void deliverError(VolleyError error) {
    if (errorListener != null) {
      // The response class is null because this request produces no JSON body.
      errorListener.onError(error, getMethod(), getTag(), getUrl(), null, params, listener, responseHandler, errorListener);
    }
  }

  @Override public void deliverResponse(T response) {
    // response is null here, so listeners must not read it.
    listener.onResult(response, responseHandler);
    if (getTag() != null) {
      listener.onTaggedResult(response, responseHandler, getTag());
    }
  }

  /**
   * Saves the downloaded zip and extracts it into the data folder.
   */
  @Override public Response<T> parseNetworkResponse(NetworkResponse response) {
    // A null response skips saving; parseCacheHeaders then fails on it, and the catch below
    // returns a ParseError.
    if (response != null) {
      try {
        File folder = new File(UserSession.getApisDataPath());
        folder.mkdirs();
        // With stored ids 12 and 34 the file is "file_12_34zipped_data.zip"; a later download for
        // the same pair truncates and overwrites it.
        File zipFile = new File(String.format(Locale.ENGLISH, "%s%s", UserSession.getApisDataPath(), "file_" + GoDestinationPrefs.getDestinationIdKey() + "zipped_data" + ".zip"));
        FileOutputStream fileOuputStream = new FileOutputStream(zipFile);
        try {
          fileOuputStream.write(response.data);
        } finally {
          fileOuputStream.close();
        }
        if (!new ZipFileExtractor(zipFile.getAbsolutePath(), new File(UserSession.getApisDataPath()).getAbsolutePath()).extract()) {
          // A failed extraction becomes a ParseError, and the downloaded zip stays on disk.
          throw new IOException("zip extraction failed");
        }
      } catch (Exception ex) {
        ex.printStackTrace();
        return Response.error(new ParseError(ex));
      }
    }

    try {
      // Success carries a null result along with the cache headers.
      return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
    } catch (Exception e) {
      return Response.error(new ParseError(e));
    }
  }

  @Override public Map<String, String> getHeaders() {
    // Unlike GsonRequest, no Accept-Encoding or Content-Type header is added.
    Map<String, String> headers = new HashMap<>();
    String creds = CredentialsStore.getInstance().getCredentials();
    String auth = StringHelper.newBuilder("Basic ").append(Base64.encodeToString(creds.getBytes(),
        Base64.NO_WRAP)).toString();

    headers.put("Authorization", auth);
    return headers;
  }
}
