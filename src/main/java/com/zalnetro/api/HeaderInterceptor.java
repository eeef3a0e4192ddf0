/*
 * Rebuilds each outgoing request with a token header when the account is logged in, plus
 * content-type and Connection headers, then proceeds with it; the URL is copied unchanged.
 */
package com.zalnetro.api;

import java.io.IOException;

import com.zalnetro.user.AccountManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    private void addCommonHeaders(Request.Builder builder) {
        if (AccountManager.getInstance().isLoggedIn()) {
            builder.addHeader("token", AccountManager.getInstance().getToken());
        }

        // addHeader appends, so at this point a request that already has a content-type carries
        // two values; Connection: close asks the server to close the connection after the reply.
        builder.addHeader("content-type", "application/json")
                .addHeader("Connection", "close");
    }

    private HttpUrl getRequestUrl(Request request) {
        return request.url().newBuilder().build();
    }

    protected Request.Builder newRequestBuilder(Request request) {
        Request.Builder builder;
        if (request == null) {
            builder = new Request.Builder();
        } else {
            builder = request.newBuilder();
        }
        HttpUrl url = getRequestUrl(request);
        addCommonHeaders(builder);
        return builder.url(url);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(newRequestBuilder(chain.request()).build());
    }
}
