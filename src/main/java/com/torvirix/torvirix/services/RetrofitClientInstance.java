package com.torvirix.torvirix.services;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientInstance {

    //the web service address is a setting: the system property "torvirix.api.url" points it at another server
    private static final String BASE_URL_SETTING = "torvirix.api.url";
    /**
     * Used whenever the system property is unset. Retrofit requires a base URL that ends in "/".
     */
    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    /**
     * One shared instance, replaced whenever the configured URL differs from the one it was built
     * with.
     */
    private static Retrofit retrofit;

    public static Retrofit getRetrofitInstance() {
        // The property is read on every call, so changing it redirects the next call.
        String baseUrl = System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL);
        //build the instance once, and again only when the setting changes
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
