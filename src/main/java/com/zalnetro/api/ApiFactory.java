/*
 * Hands out service objects for API interfaces, each created once on the ApiClient for its base
 * URL and then cached by interface type.
 */
package com.zalnetro.api;

import android.app.Application;

import com.zalnetro.base.BaseApplication;

import java.util.concurrent.ConcurrentHashMap;

public class ApiFactory {
  // Runs and tests point the app at the stand-in server with -Dzalnetro.api.url=...
  private static String apiBaseUrl = System.getProperty("zalnetro.api.url", "https://api.forum.example/");
  private static String logBaseUrl = "https://log.forum.example/";

  private static final ConcurrentHashMap<Class, Object> serviceCache = new ConcurrentHashMap<>();

  private static final ApiClient createClient(String baseUrl) {
    Application context = BaseApplication.getInstance();
    return ApiClient.getInstance(context, baseUrl);
  }

  public static final ApiService getApiService() {
    return getService(apiBaseUrl, ApiService.class);
  }

  private static final <T> T getService(String baseUrl, Class<T> serviceClass) {
    // The cache is keyed by interface only, so the base URL of the first call fixes the client a
    // service uses; two racing first calls may each create one, and the later put replaces the
    // earlier.
    if (serviceCache.get(serviceClass) == null) {
      T service = createClient(baseUrl).createService(serviceClass);
      serviceCache.put(serviceClass, service);
    }

    return (T) serviceCache.get(serviceClass);
  }
}
