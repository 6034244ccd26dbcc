package app.network;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Network interceptor of Picasso's OkHttp client: marks every image response as cacheable for a
 * year, so images fetched once (also by the offline prefetch) are served from the disk cache.
 */
public class PicassoNetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=" + (60 * 60 * 24 * 365))
                .build();
    }
}
