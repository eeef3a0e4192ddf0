/*
 * Keeps one HTTP client per base URL and supplies its logging and header hooks. getInstance
 * returns the cached client, or builds one whose constructor passes a logging interceptor set to
 * NONE to the base class's initClient. createClientBuilder adds error logging to the base builder.
 * log passes each logging line to logMessage, and intercept hands requests to the shared header
 * interceptor.
 */
package com.zalnetro.api;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.zalnetro.base.http.HttpClientBase;
import com.zalnetro.utils.Logger;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApiClient extends HttpClientBase implements HttpLoggingInterceptor.Logger {
    /**
     * Keyed by base URL; this class never removes entries, so each URL keeps its first stored
     * client.
     */
    private static final ConcurrentHashMap<String, ApiClient> instances = new ConcurrentHashMap<>();
    /**
     * One header interceptor, which holds no fields, shared by every client.
     */
    private static final Interceptor headerInterceptor = new HeaderInterceptor();

    private ApiClient(Context context, String baseUrl) {
        super();
        HttpLoggingInterceptor httpLogging = new HttpLoggingInterceptor(this);
        // At NONE the logging interceptor writes nothing, so it does not call log unless this
        // level is raised.
        httpLogging.setLevel(HttpLoggingInterceptor.Level.NONE);
        initClient(context, baseUrl, httpLogging);
    }

    public static ApiClient getInstance(Application context, String baseUrl) {
        ApiClient instance;
        if (instances.get(baseUrl) == null) {
            instance = new ApiClient(context, baseUrl);
            // A client another thread stored first wins, so the URL keeps one client.
            instances.putIfAbsent(baseUrl, instance);
            instance = instances.get(baseUrl);
        } else {
            instance = instances.get(baseUrl);
        }
        return instance;
    }

    @Override
    protected OkHttpClient.Builder createClientBuilder(HttpLoggingInterceptor httpLoggingInterceptor) {
        OkHttpClient.Builder builder = super.createClientBuilder(httpLoggingInterceptor);
        builder.addInterceptor(new ErrorLoggingInterceptor());
        return builder;
    }

    @Override
    public void log(String message) {
        logMessage(message);
    }

    protected void logMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        try {
            // Only the first and last characters are checked: {"a":1} goes to logJson, while a
            // line such as --> GET /x goes to plain log.
            if ((message.startsWith("{") && message.endsWith("}"))
                    || (message.startsWith("[") && message.endsWith("]"))) {
                Logger.logJson("http", message);
            } else {
                Logger.log("http", message);
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return headerInterceptor.intercept(chain);
    }
}
