/*
 * Tests the app's network layer against a local backend that the base test case starts and stops.
 * GET requests go through RequestHelper, are parsed into model classes and written to disk as
 * encrypted cache files; the same requests are answered from those files when the backend is
 * stopped and the system reports no active network. Each request's outcome is captured in a
 * Recorder whose callbacks the request layer fills, and settle waits for the queued work before
 * anything is asserted. Tests that stop the backend or clear the active network restore both in
 * finally blocks so that later tests find them as before.
 */
package jobs.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalmefen.models.ModelCountriesApiResponce;
import com.zalmefen.models.ModelErrorResponce;
import com.zalmefen.models.ModelHomeResponce;
import com.zalmefen.models.ModelLoginResponse;
import com.zalmefen.models.UrlConnectionFromField;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.categories.CacheCipher;
import app.network.ApiUrls;
import app.network.CredentialsStore;
import app.network.FormUploadTask;
import app.network.RequestCallbacks;
import app.network.RequestHelper;
import app.security.crypto.AesCipher;
import app.session.UserSession;
import app.util.AppUtils;
import support.AppTestCase;

/**
 * Other cases cover POST forms and their error model, an expired session, the multipart photo
 * upload, encrypted URL values, the image disk cache size and cache file naming.
 */
public class RequestLayerTest extends AppTestCase {
    /** What the request layer handed to the app's callbacks. */
    static class Recorder extends RequestCallbacks {
        /**
         * Receives parsed models from requestCompleted(Object), the path taken by GET and login
         * requests.
         */
        Object result;
        /**
         * Set only when an answer is replayed from the disk cache, so a test can tell an offline
         * answer from a live one.
         */
        Object cached;
        /**
         * Receives the gunzipped body of string requests such as the forgot-password POST.
         */
        String text;
        VolleyError error;
        ModelErrorResponce errorBody;
        /**
         * Counts calls to the error-body callback, because that callback can run with a null body
         * when no response arrived and the field alone could not show that it ran.
         */
        int errorBodies;

        @Override public void requestCompleted(Object data) { result = data; }
        @Override public void requestCompleted(String data) { text = data; }
        @Override public void requestCompletedFromCached(Object data) { cached = data; }
        @Override public void requestEndedWithError(VolleyError e) { error = e; }
        @Override public void requestEndedWithErrorResponce(ModelErrorResponce body) { errorBody = body; errorBodies++; }
    }

    /**
     * Builds the URL with the same common parameters the app appends, so the cache file name
     * derived from it matches the one the request layer wrote.
     */
    private static String countriesUrl() {
        Uri.Builder builder = Uri.parse(ApiUrls.getEgoBaseUrl() + "/country").buildUpon();
        AppUtils.appendCommonParams(RuntimeEnvironment.getApplication(), builder);
        return builder.toString();
    }

    /** Takes the network away as the system does (no active network), or gives the one taken back. */
    private static NetworkInfo setActiveNetwork(NetworkInfo network) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The previous network is returned so the caller can put it back in a finally block;
        // passing null makes getActiveNetworkInfo report no network.
        NetworkInfo before = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(network);
        return before;
    }

    private static Recorder getCountries() {
        Recorder recorder = new Recorder();
        RequestHelper.enqueueGet(ModelCountriesApiResponce.class, countriesUrl(), recorder);
        // Waits for the queued request and its callbacks to run before the recorder is handed
        // back.
        settle(2000);
        return recorder;
    }

    private static int countryCount(Object response) {
        // Casts to the countries model, so a null or differently typed result fails the test with
        // an exception here.
        return ((ModelCountriesApiResponce) response).getData().getCountries().size();
    }

    @Test
    public void getParsesTheGzippedAnswerAndKeepsAnEncryptedCopyThatIsReplayedOffline() throws Exception {
        Recorder online = getCountries();
        assertNull(online.error);
        int expected = backend.data().getAsJsonArray("countries").size();
        // A non-empty list keeps the comparisons below from passing on two empty lists.
        assertTrue(expected > 0);
        assertEquals(expected, countryCount(online.result));

        // The cache file is the gzipped body under AES with the native stand-in's key and IV (the offline package's format).
        File file = new File(UserSession.getApisDataPath() + CacheCipher.getInstance().buildCacheFileName(countriesUrl()));
        // Key and IV are the UTF-8 bytes of two backend settings; AES here needs a 16, 24 or 32
        // byte key and a 16 byte IV, or init throws.
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(backend.setting("getDE").getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(backend.setting("getDESLT").getBytes(StandardCharsets.UTF_8)));
        // Decrypts the whole file, then gunzips the result, so the order of these two steps must
        // match the way the file was written.
        byte[] plain = new GZIPInputStream(new ByteArrayInputStream(aes.doFinal(Files.readAllBytes(file.toPath())))).readAllBytes();
        assertEquals(expected, JsonParser.parseString(new String(plain, StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("countries").size());

        backend.stop();
        // With the backend down and no active network, the request layer has to answer from the
        // cache file checked above.
        NetworkInfo network = setActiveNetwork(null);
        try {
            Recorder offline = getCountries();
            assertNull(offline.error);
            assertEquals(expected, countryCount(offline.result));
            // Equality proves that the offline answer reached both requestCompleted and
            // requestCompletedFromCached.
            assertEquals(offline.result, offline.cached);
        } finally {
            // The network is restored before the backend restarts, so later tests see the original
            // connectivity.
            setActiveNetwork(network);
            backend.start();
        }
    }

    @Test
    public void anUnreachableBackendStillReachesTheErrorCallbacks() throws IOException {
        // The network stays active here, so the request is actually sent and fails to connect
        // instead of taking the offline path.
        backend.stop();
        try {
            Recorder get = getCountries();
            assertTrue(get.error instanceof NoConnectionError);
            // The error-body callback still runs exactly once, with a null body, because there was
            // no response to parse.
            assertEquals(1, get.errorBodies);
            assertNull(get.errorBody);

            Recorder post = new Recorder();
            Map<String, String> form = new HashMap<>();
            form.put("email", EMAIL);
            // A POST form request, which goes through a different request class than the GET
            // above, must report the connection failure in the same way.
            RequestHelper.enqueueJsonRequestWithMethod(Request.Method.POST, ApiUrls.getForgotPasswordUrl(), form, post);
            settle(2000);
            assertTrue(post.error instanceof NoConnectionError);
            assertEquals(1, post.errorBodies);
        } finally {
            backend.start();
        }
    }

    @Test
    public void postFormsAnswerWithTheModelOrTheAppsErrorModel() {
        // loginUser needs an Activity, so a real one is built and taken through its lifecycle.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder login = new Recorder();
        AppUtils.loginUser(activity, EMAIL, PASSWORD, null, login);
        settle(3000);
        // The error is the message, so a failed login shows why it failed.
        assertNotNull(String.valueOf(login.error), login.result);
        ModelLoginResponse.Data data = ((ModelLoginResponse) login.result).getData();
        assertEquals(EMAIL, data.getEmail());
        assertNotNull(data.getSessionToken());

        Recorder wrong = new Recorder();
        AppUtils.loginUser(activity, EMAIL, "wrong-password", null, wrong);
        settle(2000);
        assertNull(wrong.result);
        // A wrong password answers 422, and its body is parsed into the app's error model instead
        // of the login model.
        assertEquals(422, wrong.error.networkResponse.statusCode);
        assertEquals(false, wrong.errorBody.isSuccess());
        assertEquals("The email or password is incorrect.", wrong.errorBody.getMessage());

        // GzipStringRequest: the gunzipped text, or the error model.
        Recorder reminder = new Recorder();
        Map<String, String> form = new HashMap<>();
        form.put("email", EMAIL);
        // Both forgot-password requests are enqueued before a single settle, so one wait covers
        // the pair.
        RequestHelper.enqueueJsonRequestWithMethod(Request.Method.POST, ApiUrls.getForgotPasswordUrl(), form, reminder);
        Recorder unknown = new Recorder();
        Map<String, String> other = new HashMap<>();
        other.put("email", "nobody@stub.invalid");
        RequestHelper.enqueueJsonRequestWithMethod(Request.Method.POST, ApiUrls.getForgotPasswordUrl(), other, unknown);
        settle(2000);
        // The success text is parsed here by the test; the app only hands it over as a string.
        assertTrue(reminder.text, JsonParser.parseString(reminder.text).getAsJsonObject()
                .getAsJsonObject("data").get("message").getAsString().contains(EMAIL));
        // An unknown address answers 404 with its own error message.
        assertEquals(404, unknown.error.networkResponse.statusCode);
        assertEquals("No account uses this email address.", unknown.errorBody.getMessage());
    }

    @Test
    public void anInvalidSessionIsAnswered403WithTheErrorModel() {
        Uri.Builder builder = Uri.parse(ApiUrls.getHomeUrl()).buildUpon();
        AppUtils.appendCommonParams(RuntimeEnvironment.getApplication(), builder);
        // The expired token is appended after the common parameters and makes the server refuse
        // the home request with 403.
        builder.appendQueryParameter("__session_token", "expired-token");
        Recorder home = new Recorder();
        RequestHelper.enqueueGet(ModelHomeResponce.class, builder.toString(), home);
        settle(3000);
        assertNull(home.result);
        assertEquals(403, home.error.networkResponse.statusCode);
        assertEquals(false, home.errorBody.isSuccess());
        assertTrue(home.errorBody.getMessage(), home.errorBody.getMessage().contains("session"));
    }

    @Test
    public void profilePhotoIsUploadedAsMultipartWithBasicAuthOnChallenge() throws Exception {
        // A live session token from the backend, sent as an ordinary form field next to the photo.
        String token = backend.openSession(EMAIL);
        List<UrlConnectionFromField> fields = new ArrayList<>();
        fields.add(new UrlConnectionFromField("__session_token", token));
        fields.add(new UrlConnectionFromField("firstname", "Photo"));
        // Arbitrary binary bytes, including a zero byte, that are compared byte for byte once
        // stored.
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 0, 13, 10, (byte) 0xFF, (byte) 0xD9};
        FormUploadTask task = new FormUploadTask(null, ApiUrls.getProfileUrl(), photo, "profile_image", fields);
        // get() blocks until the background upload finishes and returns the server's answer text.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        String answer = task.get();
        // getAsString turns the JSON boolean into the text "true".
        assertEquals("true", JsonParser.parseString(answer).getAsJsonObject().get("success").getAsString());

        JsonObject user = null;
        // Finds the stored user by email; if none matches, user stays null and the next line
        // throws.
        for (JsonElement u : backend.data().getAsJsonArray("users")) {
            if (EMAIL.equals(u.getAsJsonObject().get("email").getAsString())) user = u.getAsJsonObject();
        }
        assertEquals("Photo", user.get("firstname").getAsString());
        int id = user.get("id").getAsInt();
        // The server keeps the bytes it received (the uploader ends the last part with one CRLF more, which JPEG readers ignore).
        byte[] stored = Base64.getDecoder().decode(backend.data().getAsJsonObject("uploads").get(String.valueOf(id)).getAsString());
        // Only the first photo.length bytes are compared.
        assertArrayEquals(photo, Arrays.copyOf(stored, photo.length));
        // The credentials go to the upload server alone.
        assertNull(java.net.Authenticator.requestPasswordAuthentication("elsewhere.test", null, 80, "http", "login", "basic"));
    }

    @Test
    public void encryptedUrlValuesAreAesUnderTheDerivedKeyAndFixedIv() throws Exception {
        // The key comes from the credentials store, so the test uses whatever key the app would
        // use.
        String key = CredentialsStore.getInstance().getEncryptionKey();
        String sealed = UserSession.encryptValue(key, "product 42/ü");
        // Encrypting the same value twice gives the same text, which is what a fixed IV produces.
        assertEquals(sealed, UserSession.encryptValue(key, "product 42/ü"));
        assertNotEquals(sealed, UserSession.encryptValue("another key", "product 42/ü"));
        // Decrypting with a 32-byte key derived from the same string and the fixed IV gives back
        // the input, including the slash and the non-ASCII letter.
        assertEquals("product 42/ü", AesCipher.process(sealed, AesCipher.keyFrom(key, 32), AesCipher.CipherMode.DECRYPT, "IV_PLACEHOLDER16"));
    }

    @Test
    public void theImageDiskCacheTakesAQuarterOfASmallDisk() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalCacheDir();
        // The external cache directory can be missing, in which case Picasso's cache lives under
        // the internal one, so the stats must be registered on that path.
        if (dir == null) dir = RuntimeEnvironment.getApplication().getCacheDir();
        // 10 000 blocks of 4 KiB, all free: a quarter of the disk, 10 240 000 bytes, is less than 90% of the free space.
        org.robolectric.shadows.ShadowStatFs.registerStats(new File(dir, "picasso-cache-go"), 10000, 10000, 10000);
        app.network.PicassoSingleton.INSTANCE.initPicasso(RuntimeEnvironment.getApplication());
        // The cache size is reached by reflection, reading the private fields dispatcher,
        // downloader and client in turn to get to the OkHttp cache.
        Object dispatcher = field(com.squareup.picasso.Picasso.class, "dispatcher").get(app.network.PicassoSingleton.INSTANCE.picasso);
        Object downloader = field(dispatcher.getClass(), "downloader").get(dispatcher);
        assertEquals(10240000L, ((com.squareup.okhttp.OkHttpClient) field(downloader.getClass(), "client").get(downloader)).getCache().getMaxSize());
    }

    @Test
    public void cacheFileNamesKeepListedParamsSortedThenThePath() {
        CacheCipher cipher = CacheCipher.getInstance();
        // Trace: the kept parameters are sorted by name, with underscores before letters, as
        // __destination_id_ego 5, __destination_id_viator 7, __language en, category_id 3,
        // deal_type tours and offset 0; they are joined with underscores, and the path's last
        // segment "deals" and ".json" come last, while __session_token is dropped and the empty
        // data_source adds nothing.
        assertEquals("5_7_en_3_tours_0_deals.json", cipher.buildCacheFileName(ApiUrls.getDealsUrl()
                + "?offset=0&deal_type=tours&__session_token=abc&category_id=3&__language=en&__destination_id_viator=7&__destination_id_ego=5&data_source="));
        // Only __language is kept; latitude is dropped and the path segments are joined with no
        // separator, giving "arrival_guidesdetail".
        assertEquals("en_arrival_guidesdetail.json",
                cipher.buildCacheFileName(ApiUrls.getEgoBaseUrl() + "/arrival_guides/detail?__language=en&latitude=25.1"));
    }
}
