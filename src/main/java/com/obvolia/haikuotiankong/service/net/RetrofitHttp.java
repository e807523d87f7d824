/*
 * Builds one shared Retrofit instance and hands out API interfaces created from it. The
 * constructor assembles an OkHttp client in which an application interceptor adds appId, channelId
 * and token headers to each request, and a network interceptor logs the traffic. Retrofit is then
 * pointed at the base URL with a Gson converter. getService goes through the lazily created
 * singleton to createService, which keeps one proxy per interface name, so repeated calls return
 * the same object.
 */
package com.obvolia.haikuotiankong.service.net;

import android.util.ArrayMap;

import com.blankj.utilcode.util.AppUtils;
import com.google.gson.JsonParseException;
import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.entity.User;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHttp {

    /**
     * Keyed by the interface's simple name; holds the Retrofit proxies built so far.
     */
    public Map<String, Object> serviceCache = new ArrayMap<>();

    public Retrofit retrofit;

    public RetrofitHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // The token header reaches the logger as a line starting with "token:". That
                // prefix is matched without regard to case, and the line is replaced by a masked
                // one before it is written.
                if (message != null && message.regionMatches(true, 0, "token:", 0, 6)) {
                    message = "token: ██";
                }
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
            }
        });
        // Full request and response bodies are written to the log in debuggable builds only.
        logging.setLevel(AppUtils.isAppDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // As a network interceptor it runs after the header interceptor below, so the logged
        // request already carries the added headers.
        builder.addNetworkInterceptor(logging);
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request.Builder requestBuilder = chain.request().newBuilder();
                requestBuilder.addHeader("appId", App.appId);
                requestBuilder.addHeader("channelId", App.channelId);
                // The token header goes out on every request. It is empty when there is no user or
                // the user has no token.
                String token = "";
                User user = App.user;
                if (user != null && user.token != null) {
                    token = user.token;
                }
                requestBuilder.addHeader("token", token);
                return chain.proceed(requestBuilder.build());
            }
        });
        OkHttpClient client = builder.build();
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Lists that are not JSON arrays deserialize to an empty list
        gsonBuilder.registerTypeAdapter(List.class, new JsonDeserializer<List<?>>() {
            @Override
            public List<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                if(json.isJsonArray()) {
                    return new Gson().fromJson(json, typeOfT);
                } else {
                    return Collections.emptyList();
                }
            }
        });
        gsonBuilder.create();
        // The base URL can be set with the system property haikuotiankong.baseUrl.
        retrofit = new Retrofit.Builder().client(client).addConverterFactory(GsonConverterFactory.create()).baseUrl(System.getProperty("haikuotiankong.baseUrl", "https://service.example/app/")).build();
    }

    public static RetrofitHttp getInstance() {
        // The holder class, and so the client, is initialized on the first call only, and JVM
        // class initialization runs that once.
        return SingletonHolder.getInstance();
    }

    public static <T> T getService(Class<T> service) {
        return getInstance().createService(service);
    }

    public <T> T createService(Class<T> service) {
        // The cast is unchecked; each entry was stored under the name of the interface it was
        // created for.
        T result = (T) serviceCache.get(service.getSimpleName());
        if (result != null) return result;
        result = retrofit.create(service);
        serviceCache.put(service.getSimpleName(), result);
        return result;
    }

    public static class SingletonHolder {
        public static final RetrofitHttp instance = new RetrofitHttp();

        public static RetrofitHttp getInstance() {
            return instance;
        }
    }

}
