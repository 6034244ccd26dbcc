/*
 * Turns request URLs into cache file names, and holds one shared AES/CBC/PKCS5Padding cipher with
 * its key and IV for reading cache files. getInstance keeps the single instance. getCipher,
 * getKeySpec and getIvSpec each build their object on the first call and return that same object
 * afterwards, so every caller such as CacheLoader shares them and must init the cipher with
 * getKeySpec and getIvSpec before each use. The key comes from CredentialsStore's encryption key.
 * The IV comes from a value that is computed once and stored on CredentialsStore.
 */
package app.categories;

import android.net.Uri;
import android.text.TextUtils;

import com.zalmefen.utils.CLibController;

import app.network.ApiUrls;
import app.network.CredentialsStore;
import app.profile.StringDecryptor;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CacheCipher {
  /**
   * Single shared instance, created on the first getInstance call, so the cipher fields below hold
   * state for every caller.
   */
  public static CacheCipher instance;
  public IvParameterSpec ivSpec;
  public Cipher cipher;
  public SecretKeySpec keySpec;

  /**
   * Builds a name from the values of a fixed set of query parameters plus the path, so requests
   * that differ only in parameter order or in other parameters share a file. Example: a remaining
   * part "deals/list?section_id=5&__language=en" sorts to __language then section_id and gives
   * "en_5_dealslist.json".
   */
  public String buildCacheFileName(String reqParams) {
    // Removing the base URL keeps only the path and query in the name.
    reqParams = reqParams.replace(ApiUrls.getEgoBaseUrl(), "");
    Uri uri = Uri.parse(reqParams);
    Set<String> params = uri.getQueryParameterNames();
    List<String> stringList = new ArrayList<>(params);
    // Sorting fixes the order of values, whatever order the query string uses; '_' sorts before
    // lower-case letters.
    Collections.sort(stringList);
    List<String> paramsNameStrings = new ArrayList<>();
    for (String paramName : stringList) {
      // Each matching name adds its first value, and a parameter present with an empty value adds
      // nothing.
      if (paramName.equalsIgnoreCase("__destination_id_ego") && !uri.getQueryParameter("__destination_id_ego").equals("")) {
        paramsNameStrings.add(uri.getQueryParameter("__destination_id_ego"));
      }

      if (paramName.equalsIgnoreCase("__destination_id_viator") && !uri.getQueryParameter("__destination_id_viator").equals("")) {
        paramsNameStrings.add(uri.getQueryParameter("__destination_id_viator"));
      }


      if (paramName.equalsIgnoreCase("__language") && !uri.getQueryParameter("__language").equals("")) {
        paramsNameStrings.add(uri.getQueryParameter("__language"));
      }
      if (paramName.equalsIgnoreCase("destination_iso_code") && !uri.getQueryParameter("destination_iso_code").equals("")) {
        paramsNameStrings.add(uri.getQueryParameter("destination_iso_code"));
      }
      if (paramName.equalsIgnoreCase("section_id") && !uri.getQueryParameter("section_id").equals("")) {
        paramsNameStrings.add(uri.getQueryParameter("section_id"));
      }
      if (paramName.equalsIgnoreCase("__page") && !uri.getQueryParameter("__page").equals("")) {
        paramsNameStrings.add(uri.getQueryParameter("__page"));
      }
      if (paramName.equalsIgnoreCase("category_id") && !uri.getQueryParameter("category_id").equals("")) {
        paramsNameStrings.add(uri.getQueryParameter("category_id"));
      }
      if (paramName.equalsIgnoreCase("data_source") && !uri.getQueryParameter("data_source").equals("")) {
        paramsNameStrings.add(uri.getQueryParameter("data_source"));
      }
      if (paramName.equalsIgnoreCase("deal_type") && !uri.getQueryParameter("deal_type").equals("")) {
        paramsNameStrings.add(uri.getQueryParameter("deal_type"));
      }
      if (paramName.equalsIgnoreCase("offset") && !uri.getQueryParameter("offset").equals("")) {
        paramsNameStrings.add(uri.getQueryParameter("offset"));
      }

      if (paramName.equalsIgnoreCase("item_code") && !uri.getQueryParameter("item_code").equals("")) {
        paramsNameStrings.add(uri.getQueryParameter("item_code"));
      }
      if (paramName.equalsIgnoreCase("item_id") && !uri.getQueryParameter("item_id").equals("")) {
        paramsNameStrings.add(uri.getQueryParameter("item_id"));
      }
      if (paramName.equalsIgnoreCase("item_type") && !uri.getQueryParameter("item_type").equals("")) {
        paramsNameStrings.add(uri.getQueryParameter("item_type"));
      }
    }
    // Path segments are joined with no separator, so "a/bc" and "ab/c" both yield "abc".
    paramsNameStrings.add(TextUtils.join("", uri.getPathSegments()));
    return TextUtils.join("_", paramsNameStrings) + ".json";
  }

  public static CacheCipher getInstance() {
    if (instance == null) {
      instance = new CacheCipher();
    }
    return instance;
  }

  public Cipher getCipher() {
    // On failure cipher stays null and null is returned; the next call tries again, so callers
    // must check for null.
    if (cipher == null) {
      try {
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      } catch (NoSuchPaddingException e) {
        e.printStackTrace();
      }
    }
    return cipher;
  }

  public SecretKeySpec getKeySpec() {
    try {
      // The key bytes are the UTF-8 encoding of the stored key; AES accepts only 16, 24 or 32
      // bytes when the cipher is initialised.
      if (keySpec == null)
        keySpec = new SecretKeySpec(CredentialsStore.getInstance().getEncryptionKey().getBytes("UTF-8"), "AES");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return keySpec;
  }

  public IvParameterSpec getIvSpec() {
    try {
      if (ivSpec == null) {
        CredentialsStore credentialsStore = CredentialsStore.getInstance();
        // spareKey is computed once and kept on CredentialsStore, so later calls skip the native
        // call and the decryption.
        if (credentialsStore.spareKey == null) {
          String s = StringDecryptor.decrypt(CLibController.INSTANCE.getDESLT(credentialsStore.buildKeySeed()));
          credentialsStore.spareKey = s;
        }
        byte[] keyBytes = credentialsStore.spareKey.getBytes("UTF-8");
        // The spec is cached, so every later call returns the same IV; AES in CBC mode needs it to
        // be 16 bytes at init.
        ivSpec = new IvParameterSpec(keyBytes);
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return ivSpec;
  }
}
