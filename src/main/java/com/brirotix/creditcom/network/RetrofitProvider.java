/*
 * Builds Retrofit services over one shared OkHttp client, so every service sends and receives
 * cookies through the same in-memory list. Each createWebService call builds a fresh Retrofit and
 * reads the base URL at that moment. The default string is looked up before the property check, so
 * the application must already be created even when the property is set. clearCookies empties the
 * shared list, so later requests carry no cookie until a response sets one again.
 */
package com.brirotix.creditcom.network;

import android.os.Handler;
import android.os.Looper;

import com.brirotix.creditcom.CreditComApplication;
import com.creditcom.R;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services of the account API. All share one client whose cookie jar keeps the
 * session that sign-in sets. The base URL is the api_base_url setting unless the system property
 * creditcom.api.url names another. Callbacks arrive on the main thread.
 */
public class RetrofitProvider {
    /**
     * Reads the API's JSON. The raw Response that a ResponseHolder keeps is not part of it.
     */
    static final Gson gson = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes field) {
                    // Only fields declared exactly as retrofit2.Response are skipped, in both
                    // reading and writing.
                    return field.getDeclaredClass() == Response.class;
                }

                @Override
                public boolean shouldSkipClass(Class<?> type) {
                    return false;
                }
            })
            .create();
    /**
     * Guarded by synchronizing on the list itself, because OkHttp calls the jar from its own
     * threads while clearCookies may run elsewhere.
     */
    private static final List<Cookie> cookies = new ArrayList<>();
    private static final OkHttpClient webClient = new OkHttpClient.Builder()
            .cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> received) {
                    synchronized (cookies) {
                        for (Cookie cookie : received) {
                            // A received cookie replaces any kept cookie of the same name,
                            // whatever its domain or path, so at most one cookie per name is kept.
                            cookies.removeIf(kept -> kept.name().equals(cookie.name()));
                            cookies.add(cookie);
                        }
                    }
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    List<Cookie> matching = new ArrayList<>();
                    synchronized (cookies) {
                        for (Cookie cookie : cookies) {
                            // Only cookies whose domain, path and secure flag fit the request URL
                            // are sent.
                            if (cookie.matches(url)) matching.add(cookie);
                        }
                    }
                    // A new list is returned, so OkHttp reads it outside the lock.
                    return matching;
                }
            })
            .build();

    public static <T> T createWebService(Class<T> service) {
        return retrofit(webClient).create(service);
    }

    public static <T> T createService(Class<T> service) {
        return createWebService(service);
    }

    public static void clearCookies() {
        synchronized (cookies) {
            cookies.clear();
        }
    }

    private static Retrofit retrofit(OkHttpClient client) {
        String baseUrl = System.getProperty("creditcom.api.url",
                CreditComApplication.getContext().getString(R.string.api_base_url));
        // Retrofit posts each callback to the main looper, so PgxCallback handlers may touch views
        // directly.
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(mainThread::post)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }
}
