/*
 * Loads a cached API response in a background task. process reads a file under the APIs data path,
 * decrypts it with the shared CacheCipher, gunzips it and parses the JSON with Gson into
 * cachedResult. onSuccessWithData then hands that result to the request callbacks. The task data
 * is a list holding the relative path at index 0, the response class at 1 and the RequestCallbacks
 * at 2.
 */
package app.categories;

import android.content.Context;

import com.google.gson.Gson;

import app.network.RequestCallbacks;
import app.profile.TaskCallbacks;
import app.session.UserSession;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;

public class CacheLoader extends TaskCallbacks {
  /**
   * Result of the last process run; it stays null, or at its previous value, when any step fails.
   */
  public Object cachedResult;

  @Override public void process(Context context, Object data) {
    List<Object> args = (List<Object>)data;
    String cachePath = (String)args.get(0);
    Class<?> responseClass = (Class<?>)args.get(1);
    try {
      File destFile = new File(String.format(Locale.ENGLISH, "%s%s", UserSession.getApisDataPath(), cachePath));
      // The whole file is read into one buffer sized from its length; a missing file fails at the
      // RandomAccessFile constructor and ends in the outer catch.
      byte[] destinationFile = new byte[(int) destFile.length()];
      RandomAccessFile f = new RandomAccessFile(destFile, "r");
      f.read(destinationFile);
      f.close();
      // Without a cipher nothing is parsed and cachedResult is left as it is.
      boolean cipherInit = CacheCipher.getInstance().getCipher() != null;
      byte[] plainBytes = null;
      if (cipherInit) {
        // The cipher is one shared instance, so it is re-initialised before every doFinal to reset
        // its state, one thread at a time.
        synchronized (CacheCipher.getInstance().getCipher()) {
          CacheCipher.getInstance().getCipher().init(Cipher.DECRYPT_MODE, CacheCipher.getInstance().getKeySpec(),
                  CacheCipher.getInstance().getIvSpec());
          plainBytes = CacheCipher.getInstance().getCipher().doFinal(destinationFile);
        }
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(plainBytes);
        GZIPInputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(gzipInputStream, "UTF-8"));
        StringBuilder stringBuilder = new StringBuilder();
        String line = "";
        try {
          while ((line = bufferedReader.readLine()) != null) {
            // Lines are joined without separators; JSON allows raw line breaks only between
            // tokens, so parsing is unaffected.
            stringBuilder.append(line);
          }

        } catch (java.lang.OutOfMemoryError e) {
          e.printStackTrace();
        }
        bufferedReader.close();
        gzipInputStream.close();
        byteArrayInputStream.close();
        cachedResult = new Gson().fromJson(stringBuilder.toString(), responseClass);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public CacheLoader(CacheCipher cacheCipher) { }

  @Override public void onBefore(Context context) { }

  @Override public void onSuccessWithData(Context context, Object data) {
    if (data != null) {
      List<Object> output = (List<Object>)data;
      Object cbs = output.get(2);
      if (cbs instanceof RequestCallbacks) {
        RequestCallbacks callbacks = (RequestCallbacks)cbs;
        // Both callbacks receive the same object, possibly null, with plain completion first.
        callbacks.requestCompleted(cachedResult);
        callbacks.requestCompletedFromCached(cachedResult);
      }
    }
  }

}
