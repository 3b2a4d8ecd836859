package com.ralleria.api.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the Rush headers to each request: the server type always, and each credential once
 * AccountStore has set it.
 */
public class RushHeaderInterceptor implements Interceptor {

    private final ClientInfoProvider provider;

    public RushHeaderInterceptor(ClientInfoProvider provider) {
        this.provider = provider;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder()
                .header("Rush-Server-Type", String.valueOf(provider.getServerType()));
        // Read once each, since AccountStore may reset them while the request is built.
        String rushId = provider.getRushId();
        String accessId = provider.getAccessId();
        String authToken = provider.getAuthToken();
        if (rushId != null) {
            builder.header("Rush-Id", rushId);
        }
        if (accessId != null) {
            builder.header("Rush-Access-Id", accessId);
        }
        if (authToken != null) {
            builder.header("Rush-Auth-Token", authToken);
        }
        return chain.proceed(builder.build());
    }
}
