/*
 * Builds the OkHttp client for ApiClient's Retrofit setup and turns on Stetho. A subclass calls
 * initClient once with a Context, base URL and logging interceptor; it initializes Stetho, builds
 * a client from createClientBuilder, then passes it to ApiClient.initRetrofit. The class is itself
 * an OkHttp Interceptor, so each subclass supplies intercept, which runs first in the application
 * chain.
 */
package com.zalnetro.base.http;

import android.content.Context;

import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.Interceptor;

/**
 * 这里是使用 OkHttpClient 进行 Retrofit 网络客户端请求的基础类
 *
 * @see #initClient(Context, String, HttpLoggingInterceptor)
 */
public abstract class HttpClientBase extends ApiClient implements Interceptor {

    protected OkHttpClient.Builder createClientBuilder(final HttpLoggingInterceptor loggingInterceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // This object is itself an okhttp3.Interceptor and is added before the logging interceptor.
        builder.addInterceptor(this);
        // setLevel changes the caller's interceptor in place and returns it, so any level set on
        // it beforehand is replaced by BODY.
        builder.addInterceptor(loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY));
        builder.addNetworkInterceptor(new StethoInterceptor());
        builder.connectTimeout(5, TimeUnit.MINUTES);
        builder.readTimeout(5, TimeUnit.MINUTES);
        builder.writeTimeout(5, TimeUnit.MINUTES);
        builder.retryOnConnectionFailure(true);

        return builder;
    }

    protected void initClient(Context context, String baseUrl, HttpLoggingInterceptor loggingInterceptor) {
        Stetho.initializeWithDefaults(context);

        OkHttpClient okHttpClient = createClientBuilder(loggingInterceptor).build();

        super.initRetrofit(okHttpClient, baseUrl);
    }

    /**
     * Final and only delegating, so subclasses cannot change how Retrofit is built.
     */
    @Override
    public final void initRetrofit(OkHttpClient client, String baseUrl) {
        super.initRetrofit(client, baseUrl);
    }
}
