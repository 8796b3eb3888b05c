package com.torletor.valteTo.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for ApiService. The system property api.base_url, when set, replaces the base URL.
 */
public class ApiManager {
    public ApiService service;

    public ApiManager() {
        this(Constants.BASE_URL);
    }

    ApiManager(String baseUrl) {
        service = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base_url", baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
