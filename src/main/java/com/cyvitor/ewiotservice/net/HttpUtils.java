package com.cyvitor.ewiotservice.net;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit builders BuildFactory creates the clients with: JSON replies through Gson,
 * calls as RxJava 1 Observables.
 */
public class HttpUtils {
    public static HttpUtils instance = new HttpUtils();
    public OkHttpClient okHttpClient = new OkHttpClient();

    public static HttpUtils getInstance() {
        return instance;
    }

    public Retrofit.Builder getBuilder(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    }
}
