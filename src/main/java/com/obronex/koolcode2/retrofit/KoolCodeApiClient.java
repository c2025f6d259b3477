/*
 * Lazily builds a Retrofit client for UrlHelper's base URL with a Gson converter, and returns that
 * same instance on every later call.
 */
package com.obronex.koolcode2.retrofit;

import com.obronex.koolcode2.util.UrlHelper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class KoolCodeApiClient {
    private static Retrofit mClient;

    public static Retrofit getClient(){
        if (mClient == null){
            mClient = new Retrofit.Builder()
                    .baseUrl(UrlHelper.getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

        }
        return mClient;
    }
}
