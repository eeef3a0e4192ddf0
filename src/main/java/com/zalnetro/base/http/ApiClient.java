package com.zalnetro.base.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.zalnetro.base2.StringTypeAdapter;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 定义了最基础的Client：
 * <p>
 * 1. 使用 GSON Converter
 * 2. 使用 RxJava Call Adapter
 *
 * @see #createService(Class)
 * @see #initRetrofit(OkHttpClient, String)
 * @see #createGson()
 */
public class ApiClient {

    /**
     * Stays null until initRetrofit runs, so calling createService earlier throws a
     * NullPointerException.
     */
    private Retrofit retrofit;

    /**
     * 创建适用于 Retrofit 的默认 Gson
     *
     * @return Gson
     */
    protected Gson createGson() {
        // With the String adapter registered here, JSON nulls in every String field of a response
        // arrive as empty strings, never null.
        return new GsonBuilder()
                .serializeNulls()
                .setLenient()
                .disableHtmlEscaping()
                .enableComplexMapKeySerialization()
                .registerTypeAdapter(String.class, new StringTypeAdapter())
                .create();
    }

    /**
     * 创建
     * @param tClass Retrofit Service Interface
     * @return Service Instance
     */
    public <T> T createService(final Class<T> tClass) {
        return retrofit.create(tClass);
    }

    /**
     * 初始化 Retrofit
     * @param client OkHttp Client
     * @param baseUrl OkHttp 请求的 Base URL
     */
    public void initRetrofit(OkHttpClient client, String baseUrl) {
        // Each call builds a new Retrofit with a fresh Gson. Services created before a second call
        // keep the old instance. createAsync makes the RxJava calls run asynchronously on OkHttp.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .client(client)
                .build();
    }
}
