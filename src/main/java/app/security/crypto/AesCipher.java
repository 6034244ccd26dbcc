package app.security.crypto;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5 text cipher for the encrypted URL parameters. The caller sets cipher, keyBytes
 * (32) and ivBytes (16); the key and IV texts are copied into them (cut or zero-padded), and the
 * cipher text is Base64 (NO_WRAP).
 */
public class AesCipher {

    public enum CipherMode {
        ENCRYPT, DECRYPT
    }

    public static Cipher cipher;
    public static byte[] keyBytes;
    public static byte[] ivBytes;

    /**
     * The first length hex digits of the SHA-256 of text (all 64 when length is larger).
     */
    public static String keyFrom(String text, int length) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            hex.append(String.format("%02x", b));
        }
        return length > hex.length() ? hex.toString() : hex.substring(0, length);
    }

    public static String process(String text, String key, CipherMode mode, String iv) throws Exception {
        byte[] keyText = key.getBytes("UTF-8");
        byte[] ivText = iv.getBytes("UTF-8");
        System.arraycopy(keyText, 0, keyBytes, 0, Math.min(keyText.length, keyBytes.length));
        System.arraycopy(ivText, 0, ivBytes, 0, Math.min(ivText.length, ivBytes.length));
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
        if (mode == CipherMode.ENCRYPT) {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        }
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
    }
}
