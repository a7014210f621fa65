/*
 * Builds the Retrofit instances used for API calls, all sharing one OkHttpClient with 60, 200 and
 * 90 second connect, write and read timeouts and a single logging interceptor. getClient and
 * getLocationClient use the default Gson converter and set the interceptor's level from the app
 * log switch on each call; getStringClient uses the lenient Gson and is created once. Because the
 * interceptor is shared, the level last set applies to every client, the string one included.
 */
package com.solviren.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solviren.common.AppLogger;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static Retrofit retrofit = null;
    private static Retrofit stringRetrofit = null;

    /**
     * Lenient parsing accepts JSON that the strict default rejects; only getStringClient uses this
     * instance.
     */
    static Gson gson = new GsonBuilder()
            .setLenient()
            .create();

    static HttpLoggingInterceptor logging = new HttpLoggingInterceptor();


    public static OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(200, TimeUnit.SECONDS)
            .readTimeout(90, TimeUnit.SECONDS)
            .addInterceptor(logging).build();

    /**
     * The base URL comes from a JVM system property when one is set, otherwise the live base URL
     * from AppConfig; Retrofit requires that URL to end in a slash, which the live one does.
     */
    public static Retrofit getClient() {
        // set your desired log level
        logging.setLevel(AppLogger.ENABLE_LOG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // Builds a new Retrofit on every call; getStringClient keeps its own.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("dictacam.api.base", AppConfig.LIVE_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        return retrofit;
    }


    public static Retrofit getLocationClient() {
        // set your desired log level
        logging.setLevel(AppLogger.ENABLE_LOG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.LIVE_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        return retrofit;
    }

    public static Retrofit getStringClient() {
        // Built once with the lenient converter and kept apart from the other getters' retrofit.
        if (stringRetrofit == null) {
            stringRetrofit = new Retrofit.Builder()
                    .baseUrl(AppConfig.LIVE_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(okHttpClient)
                    .build();
        }
        return stringRetrofit;
    }


    // For Logging API
    public static void showLog(String tag, String logString) {
        Log.e(tag, logString);
    }
}
