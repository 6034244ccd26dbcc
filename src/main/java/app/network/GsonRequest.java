/*
 * Volley request that sends form params with Basic auth and accepts gzip, parses the body into
 * responseClass with Gson, and keeps an encrypted copy of each GET response on disk. When an error
 * arrives while the device is offline, deliverError drops it and starts a TaskThread with
 * CacheLoader to answer from that file instead. Online errors go to errorListener together with
 * everything needed to issue the request again. Results go to the listener's onResult and, when a
 * tag is set, also to onTaggedResult. Writer and reader find the same cache file only when
 * buildCacheFileName gets the same URL.
 */
package app.network;

import android.util.Base64;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalmefen.skywards.AppClass;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;

import app.categories.CacheCipher;
import app.categories.CacheLoader;
import app.profile.TaskThread;
import app.session.UserSession;
import app.text.helpers.StringHelper;
import app.util.AppUtils;

public class GsonRequest<T> extends Request<T> {

  public static final String CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");
  public final RequestErrorHandler errorListener;
  public Map<String, String> params;
  public BaseResponseListener<T> listener;
  /**
   * serializeNulls affects only writing JSON; this class only reads it through fromJson.
   */
  public Gson gson = new GsonBuilder().serializeNulls().create();
  public Class<T> responseClass;
  public final RequestCallbacks responseHandler;

  public GsonRequest(int method, String url, Class<T> responseClass, Map<String, String> params, RequestCallbacks responseHandler, BaseResponseListener<T> listener, RequestErrorHandler errorListener) {
    super(method, url, errorListener);
    this.errorListener = errorListener;
    this.responseClass = responseClass;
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
    // The original error is not passed on when offline, so errorListener never hears about it.
    if (!AppUtils.isNetworkConnected(AppClass.appContext)) {
      // Offline: answer the request from the cached response file
      CacheCipher cacheCipher = CacheCipher.getInstance();
      String cacheFileName = cacheCipher.buildCacheFileName(getUrl());
      List list = new ArrayList<>();
      list.add(cacheFileName);
      list.add(responseClass);
      list.add(responseHandler);
      // The cache loader receives a raw list in this order: file name, response class, handler.
      new TaskThread(AppClass.appContext, list, new CacheLoader(cacheCipher)).start();
    } else {
      if (this.errorListener != null) {
        // Passes method, tag, URL, class, params and both listeners, which is enough to build the
        // same request again.
        errorListener.onError(error, getMethod(), getTag(), getUrl(), responseClass, params, listener, responseHandler, errorListener);
      }
    }
  }

  @Override public void deliverResponse(T response) {
    // listener must be non-null, because onResult is always called.
    listener.onResult(response, responseHandler);
    if (getTag() != null) {
      listener.onTaggedResult(response, responseHandler, getTag());
    }
  }

  @Override public Response<T> parseNetworkResponse(NetworkResponse response) {
    String responseText = "";

    try {
      ByteArrayInputStream byteStream = new ByteArrayInputStream(response.data);
      // If the body is not gzip, GZIPInputStream throws, and the catch below decodes the raw bytes
      // with the charset from the headers.
      GZIPInputStream gzipInputStream = new GZIPInputStream(byteStream);
      java.io.InputStreamReader reader = new java.io.InputStreamReader(gzipInputStream);
      BufferedReader in = new BufferedReader(reader);

      String readed;
      while ((readed = in.readLine()) != null) {
        // readLine drops line breaks, so multi-line JSON is joined without them, which Gson still
        // parses.
        responseText += readed;
      }

      reader.close();
      in.close();
      gzipInputStream.close();

    } catch (OutOfMemoryError e) {
      // Running out of memory while inflating returns an error at once, without the plain decode
      // or the cache write.
      return Response.error(new ParseError(e));
    } catch (Exception e) {
      try {
        responseText = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
      } catch (Exception e1) {
        // If the plain decode also fails, responseText stays "" and Gson's fromJson turns it into
        // a null result.
        e1.getStackTrace();
      }
    }

    // Caches response.data as received, so the cached file is still gzip-compressed when the
    // server compressed it, not the decoded text.
    if (getMethod() == Method.GET) {
      // Store the raw response encrypted so it can be served while offline
      CacheCipher cacheCipher = CacheCipher.getInstance();
      String url = getUrl();
      byte[] data = response.data;
      String cacheFileName = cacheCipher.buildCacheFileName(url);
      try {
        new File(UserSession.getApisDataPath()).mkdirs();
        File cacheFile = new File(String.format(Locale.ENGLISH, "%s%s", UserSession.getApisDataPath(), cacheFileName));
        if (cacheFile.exists()) {
          // The old file is deleted first, so when there is no cipher the URL is left with no
          // cache file at all.
          cacheFile.delete();
        }
        if (CacheCipher.getInstance().getCipher() != null) {
          // Re-initialised before every write, since the cipher is shared through getInstance(); Volley's
          // threads take turns with it.
          byte[] encrypted;
          synchronized (CacheCipher.getInstance().getCipher()) {
            CacheCipher.getInstance().getCipher().init(Cipher.ENCRYPT_MODE, CacheCipher.getInstance().getKeySpec(), CacheCipher.getInstance().getIvSpec());
            encrypted = CacheCipher.getInstance().getCipher().doFinal(data);
          }
          // The encrypted bytes are written outside the lock, so other threads can use the cipher
          // meanwhile.
          FileOutputStream outputStream = new FileOutputStream(cacheFile);
          try {
            outputStream.write(encrypted);
          } finally {
            outputStream.close();
          }
        }
      } catch (Exception e) {
        // Cache failures are only logged; parsing below still goes ahead.
        e.printStackTrace();
      }
    }

    try {
      return Response.success(gson.fromJson(responseText, responseClass), HttpHeaderParser.parseCacheHeaders(response));
    } catch (Exception e) {
      e.printStackTrace();
      return Response.error(new ParseError(e));
    }
  }

  @Override public Map<String, String> getHeaders() {
    Map<String, String> headers = new HashMap<>();
    // Credentials are decrypted once per store instance, but this header map is rebuilt for each
    // request.
    String creds = CredentialsStore.getInstance().getCredentials();
    String auth = StringHelper.newBuilder("Basic ").append(Base64.encodeToString(creds.getBytes(),
        Base64.NO_WRAP)).toString();

    headers.put("Authorization", auth);
    // Pairs with the gunzip step in parseNetworkResponse.
    headers.put("Accept-Encoding", "gzip");
    headers.put("Content-Type", "application/x-www-form-urlencoded");
    return headers;
  }
}
