/*
 * Supplies the two Retrofit service interfaces the app uses for HTTP. Each provider builds its own
 * OkHttp client and its own Gson, and each Gson reads Date fields as epoch-millisecond numbers.
 * Each base URL comes from a system property, with a fixed default. Each provider also stores its
 * result in GlobalApp, so code that is not injected can reach the same instance.
 */
package com.cyvevel.zoulele.di;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.cyvevel.zoulele.api.NetworkService;
import com.cyvevel.zoulele.api.ad.AdNetworkService;
import com.cyvevel.zoulele.base.interceptor.AddHeaderInterceptor;
import com.cyvevel.zoulele.base.interceptor.ParamsInterceptor;
import com.cyvevel.zoulele.base.interceptor.StatusCodeInterceptor;
import com.cyvevel.zoulele.base.interceptor.eye.AdEyeAddHeaderInterceptor;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.LiveDataCallAdapterFactory;

import dagger.Provides;

import java.util.Date;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Including ViewModelModule pulls its bindings into any component that installs this module.
 */
@dagger.Module(includes = ViewModelModule.class)
class AppModule {

    @Provides
    @Singleton
    NetworkService provideNetworkService() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run once per call, in the order added: ParamsInterceptor, then
        // StatusCodeInterceptor. The header interceptor is a network interceptor, so it runs for
        // each network request, including redirects, and is skipped for responses served from
        // cache.
        builder.addInterceptor(new ParamsInterceptor());
        builder.addInterceptor(new StatusCodeInterceptor());
        builder.addNetworkInterceptor(new AddHeaderInterceptor());

        // The JSON value must be a number or a numeric string, for example 1500 becomes a Date 1.5
        // seconds after the epoch. Objects or non-numeric text throw an exception during parsing.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, (JsonDeserializer<Date>)
                        (json, typeOfT, context) -> new Date(json.getAsJsonPrimitive().getAsLong()))
                .create();

        // Only this service gets LiveDataCallAdapterFactory. The ad service keeps Retrofit's
        // default call adapters.
        NetworkService networkService = new Retrofit.Builder()
                .baseUrl(System.getProperty("zoulele.api_url", "https://api.farm-shop.example"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .client(builder.build())
                .build()
                .create(NetworkService.class);
        // This runs only when the component first resolves the binding, so GlobalApp holds nothing
        // until something injects or requests NetworkService.
        GlobalApp.getInstance().setNetworkService(networkService);
        return networkService;
    }

    @Provides
    @Singleton
    AdNetworkService provideAdNetworkService() {
        // The ad client has only its own header interceptor. It skips the params and status-code
        // interceptors used by the main service.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addNetworkInterceptor(new AdEyeAddHeaderInterceptor());

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, (JsonDeserializer<Date>)
                        (json, typeOfT, context) -> new Date(json.getAsJsonPrimitive().getAsLong()))
                .create();

        AdNetworkService networkService = new Retrofit.Builder()
                .baseUrl(System.getProperty("zoulele.ad_api_url", "https://api.mathdata.cn"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(builder.build())
                .build()
                .create(AdNetworkService.class);
        // Like the main service, GlobalApp sees this instance only after Dagger first creates it.
        GlobalApp.getInstance().setAdNetworkService(networkService);
        return networkService;
    }

}
