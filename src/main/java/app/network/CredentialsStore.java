/*
 * Supplies credentials, keys and service endpoints through a lazily created singleton. Every
 * getter passes the string from buildKeySeed to CLibController. Username, password and encryption
 * key are then decrypted by StringDecryptor and cached in fields after the first successful call.
 * The Es and Hermez getters ask the controller afresh on each call, always with the "production"
 * environment.
 */
package app.network;

import com.zalmefen.utils.CLibController;

import app.profile.StringDecryptor;

public class CredentialsStore {

  /**
   * Created lazily by getInstance and shared by every caller.
   */
  public static CredentialsStore instance;

  public String userName;
  public String password;
  public String spareKey;
  public String encryptionKey;

  public String getEncryptionKey() {
    // Cached after the first decrypt; if decrypt yields null, the lookup is repeated on the next
    // call.
    if (encryptionKey == null) {
      encryptionKey = StringDecryptor.decrypt(CLibController.INSTANCE.getDE(buildKeySeed()));
    }
    return encryptionKey;
  }

  public String getCredentials() {
    if (userName == null) userName = StringDecryptor.decrypt(CLibController.INSTANCE.getU(buildKeySeed()));
    if (password == null) password = StringDecryptor.decrypt(CLibController.INSTANCE.getUP(buildKeySeed()));
    // Produces "user:password" for Basic auth headers; a part that is still null is formatted as
    // the text "null".
    return String.format("%s:%s", userName, password);
  }

  public String getEsAuthUser() {
    return CLibController.INSTANCE.getESAU(buildKeySeed(), "production");
  }

  public String getEsAuthUrl() {
    return CLibController.INSTANCE.getESAuthUrl(buildKeySeed(), "production");
  }

  public String getEsIpUrl() {
    return CLibController.INSTANCE.getESIpUrl(buildKeySeed(), "production");
  }

  public String getEsLoginUrl() {
    return CLibController.INSTANCE.getESLoginUrl(buildKeySeed(), "production");
  }

  public String getEsPbk() {
    return CLibController.INSTANCE.getESPBK(buildKeySeed(), "production");
  }

  public String getEsRedeemStatusUrl() {
    return CLibController.INSTANCE.getESRedeemStatusUrl(buildKeySeed(), "production");
  }

  public String getEsRedeemUrl() {
    return CLibController.INSTANCE.getESRedeemUrl(buildKeySeed(), "production");
  }

  public String getEsSecret() {
    return CLibController.INSTANCE.getESSEC(buildKeySeed(), "production");
  }

  public String getHermezKey() {
    return CLibController.INSTANCE.getHermezKey(buildKeySeed(), "production");
  }

  public String getUserName() {
    if (userName == null) userName = StringDecryptor.decrypt(CLibController.INSTANCE.getU(buildKeySeed()));
    return userName;
  }

  public static CredentialsStore getInstance() {
    if (instance == null) instance = new CredentialsStore();
    return instance;
  }

  /**
   * Reads the array from index 1 to 19, appending each element twice (index i/2 for i = 2 to 39),
   * which gives a 38-character string that is identical on every call.
   */
  public final String buildKeySeed() {
    StringBuilder sb = new StringBuilder();

    char[] a = {'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R', '_', 'K', 'E', 'Y', '_', 'S', 'E', 'E', 'D', '_', 'V', 'A', 'L', 'U', 'E'};

    for (int i = 2; i < 40; i++) {
      sb.append(a[i / 2]);
    }
    return sb.toString();
  }
}
