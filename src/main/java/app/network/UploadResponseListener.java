package app.network;

/**
 * Receives the response text of a multipart upload (FormUploadTask).
 */
public interface UploadResponseListener {
  void onResponse(String response, int error);
}
