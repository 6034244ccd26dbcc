package stub.backend;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;

/**
 * The same host mapping as StubNetwork for OkHttp 2 clients (Picasso's OkHttpDownloader), which open sockets
 * themselves and never reach a URLStreamHandler: an application interceptor rewrites each request's URL.
 */
public final class StubOkHttp implements Interceptor {
    private StubOkHttp() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        URL url = request.url();
        String target = StubNetwork.map(url.getProtocol(), url.getHost(), url.getPort(), url.getFile());
        if (!target.equals(request.urlString())) {
            request = request.newBuilder().url(target).build();
        }
        return chain.proceed(request);
    }

    /** Adds the mapping to an OkHttp client (once). */
    public static void map(OkHttpClient client) {
        for (Interceptor interceptor : client.interceptors()) {
            if (interceptor.getClass().getName().equals(StubOkHttp.class.getName())) return;
        }
        client.interceptors().add(0, new StubOkHttp());
    }

    /**
     * Adds the mapping to a Picasso instance's downloader when it is an OkHttpDownloader (the app's PicassoSingleton
     * and Picasso.with both build one); a UrlConnectionDownloader already goes through StubNetwork.
     */
    public static void map(Picasso picasso) {
        try {
            Object dispatcher = field(picasso, "dispatcher");
            Object downloader = field(dispatcher, "downloader");
            if (downloader instanceof com.squareup.picasso.OkHttpDownloader) {
                map((OkHttpClient) field(downloader, "client"));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot reach Picasso's OkHttp client", e);
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
