package app.network;

import com.zalmefen.utils.CLibController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.profile.StringDecryptor;
import app.text.helpers.StringHelper;

/**
 * Builds a multipart/form-data POST by hand. Add fields and file parts in any order, then call
 * finishAndRead once.
 */
public class MultipartUploader {

  public final String boundary;
  public HttpURLConnection connection;
  public OutputStream outputStream;
  public PrintWriter writer;
  public String charset;

  public MultipartUploader(String requestUrl, String charset) throws IOException {
    this.charset = charset;
    // The boundary is "--<millis>--". Each part delimiter prepends a further "--".
    boundary = StringHelper.newBuilder("--").append(System.currentTimeMillis()).append("--").toString();

    URL url = new URL(requestUrl);
    connection = (HttpURLConnection) url.openConnection();
    connection.setUseCaches(false);
    connection.setDoOutput(true);
    connection.setDoInput(true);
    connection.setRequestMethod("POST");
    connection.setRequestProperty("Content-Type", StringHelper.newBuilder("multipart/form-data; boundary=").append(boundary).toString());
    // Sets the process-wide default Authenticator, which every later HttpURLConnection asks, so it
    // answers only the host that this connection goes to.
    final String uploadHost = connection.getURL().getHost();
    Authenticator.setDefault(new Authenticator() {
      @Override public PasswordAuthentication getPasswordAuthentication() {
        if (getRequestorType() != RequestorType.SERVER || !uploadHost.equalsIgnoreCase(getRequestingHost())) {
          return null;
        }
        String name = CredentialsStore.getInstance().getUserName();
        CredentialsStore store = CredentialsStore.getInstance();
        // Decrypts the password here if getCredentials has not cached it yet.
        if (store.password == null) {
          store.password = StringDecryptor.decrypt(CLibController.INSTANCE.getUP(store.buildKeySeed()));
        }
        char[] password = store.password.toCharArray();
        return new PasswordAuthentication(name, password);
      }
    });

    // getOutputStream connects, so every request property must be set before this call.
    outputStream = connection.getOutputStream();
    // The autoflush writer shares outputStream with the raw file bytes, so text must be flushed
    // before bytes are written.
    writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
  }

  /**
   * Adds a form field to the request
   *
   * @param name  field name
   * @param value field value
   */
  public void addFormField(String name, String value) {
    writer.append(StringHelper.newBuilder("--").append(boundary).toString()).append("\r\n");
    writer.append("Content-Disposition: form-data; name=\"" + name + "\"").append("\r\n");
    writer.append(StringHelper.newBuilder("Content-Type: text/plain; charset=").append(charset).toString()).append("\r\n");
    writer.append("\r\n");
    writer.append(value).append("\r\n");
    writer.flush();
  }

  /**
   * Adds a upload file section to the request
   *
   * @param fieldName name attribute in <input type="file" name="..." />
   * @param data      bytes of the file to be uploaded
   * @throws IOException
   */
  public void addFilePart(String fieldName, byte[] data) throws IOException {
    writer.append(StringHelper.newBuilder("--").append(boundary).toString()).append("\r\n");
    writer.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fieldName + ".jpg\"").append("\r\n");
    writer.append("Content-Type: image/jpg").append("\r\n");
    writer.append("Content-Transfer-Encoding: binary").append("\r\n");
    writer.append("\r\n");
    // Flushes the headers so they precede the file bytes on the stream.
    writer.flush();

    outputStream.write(data);
    outputStream.flush();
    writer.append("\r\n");
    writer.flush();
  }

  /**
   * Completes the request and receives response from the server.
   *
   * @return a list of Strings as response in case the server returned
   * status OK, otherwise an exception is thrown.
   * @throws IOException
   */
  public List<String> finishAndRead() throws IOException {
    List<String> response = new ArrayList<>();
    // A blank line, then "--boundary--", ends the body. Closing the writer also closes
    // outputStream.
    writer.append("\r\n").flush();
    writer.append(StringHelper.newBuilder("--").append(boundary).append("--").toString()).append("\r\n");
    writer.close();

    // checks server's status code first
    int status = connection.getResponseCode();
    // Only 200 is accepted. Any other status, 201 included, throws with the code in the message.
    if (status == HttpURLConnection.HTTP_OK) {
      BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
      String line;
      while ((line = reader.readLine()) != null) {
        response.add(line);
      }
      reader.close();
      connection.disconnect();
    } else {
      throw new IOException(StringHelper.concatStringAndInt("Server returned non-OK status: ", status));
    }

    return response;
  }
}
