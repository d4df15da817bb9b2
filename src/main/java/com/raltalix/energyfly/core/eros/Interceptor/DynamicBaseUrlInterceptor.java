package com.raltalix.energyfly.core.eros.Interceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Points every request at the server set through Eros.changeBaseUrl (scheme, host and port; the
 * path stays), and adds a GET's parameter map (the request's tag) to the query string, null values
 * left out. With no server set, requests go where the modules send them.
 */
public class DynamicBaseUrlInterceptor implements Interceptor {
    private static volatile String scheme;
    private static volatile String host;
    private static volatile int port = -1;

    public void setScheme(String scheme) {
        DynamicBaseUrlInterceptor.scheme = scheme;
    }

    public void setHost(String host) {
        DynamicBaseUrlInterceptor.host = host;
    }

    public void setPort(int port) {
        DynamicBaseUrlInterceptor.port = port;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder url = request.url().newBuilder();
        Map<?, ?> query = request.tag(Map.class);
        if (query != null) {
            for (Map.Entry<?, ?> entry : query.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    url.addQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        }
        if (host != null) {
            url.scheme(scheme).host(host);
            if (port > 0) {
                url.port(port);
            }
        }
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }
}
