package com.qualeria.culturalXuHui.network;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the models' Retrofit services over one shared OkHttpClient.
 */
public class NetWorkManager {
    /**
     * System property: an address such as http://127.0.0.1:8080 that takes the place of the scheme,
     * host and port of every model's base URL, so that runs and tests reach this machine.
     */
    public static final String SERVER_PROPERTY = "culturalXuHui.server";

    private static final OkHttpClient client = new OkHttpClient();

    public static NetWorkManager builder() {
        return new NetWorkManager();
    }

    public Retrofit getRetrofit(String baseUrl) {
        HttpUrl url = HttpUrl.get(baseUrl);
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && !server.isEmpty()) {
            HttpUrl local = HttpUrl.get(server);
            url = url.newBuilder().scheme(local.scheme()).host(local.host()).port(local.port()).build();
        }
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Cancels every request in flight.
     */
    public static void connectionStop() {
        client.dispatcher().cancelAll();
    }
}
