package com.zalreza.livedata.rest.service;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalreza.livedata.app.AppConfig;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Builds the Retrofit NetworkService for a server address.
 */
public class NetworkingService {

    /**
     * When set (e.g. -Dlivedata.server=http://127.0.0.1:8080/), every server address is pointed at
     * this one, such as the stub server on this machine.
     */
    public static final String SERVER_PROPERTY = "livedata.server";

    private static final ObjectMapper objectMapper = new ObjectMapper()
            .setDateFormat(new SimpleDateFormat(AppConfig.DATE_FORMAT))
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(AppConfig.NETWORK_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(AppConfig.NETWORK_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(AppConfig.NETWORK_TIMEOUT, TimeUnit.SECONDS)
            .build();

    public static NetworkService get(String baseUrl) {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl url = HttpUrl.get(server != null ? server : baseUrl);
        // Callbacks are handed to the main thread, as Retrofit does on a device.
        Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .callbackExecutor(handler::post)
                .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                .build()
                .create(NetworkService.class);
    }
}
