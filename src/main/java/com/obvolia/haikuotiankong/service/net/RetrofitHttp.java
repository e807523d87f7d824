package com.obvolia.haikuotiankong.service.net;

import android.util.ArrayMap;

import com.google.gson.JsonParseException;
import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.entity.User;

import f.h.b.e_2;
import f.h.b.f_2;
import f.h.b.i_2;
import f.h.b.j_2;
import f.h.b.k_2;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import k.a0;
import k.c0;
import k.v;
import k.y;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one shared Retrofit client, and caches service proxies by the interface's simple name.
 */
public class RetrofitHttp {

    public Map<String, Object> serviceCache = new ArrayMap<>();

    public Retrofit retrofit;

    public RetrofitHttp() {
        y.a builder = new y.a();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Matches "token:" at the start regardless of case, so header log lines for the
                // token show a mask instead of the value.
                if (message != null && message.regionMatches(true, 0, "token:", 0, 6)) {
                    message = "token: ██";
                }
                HttpLoggingInterceptor.Logger.DEFAULT.log(message);
            }
        });
        // Logging is set to BODY, so full request and response bodies are written to the log.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.b(logging);
        // Adds appId, channelId and token headers to every request; when no user is logged in, the
        // token is sent as an empty value.
        builder.a(new v() {
            @Override
            public c0 a(v.a chain) throws IOException {
                a0.a requestBuilder = chain.request().g();
                requestBuilder.a("appId", App.appId);
                requestBuilder.a("channelId", App.channelId);
                String token = "";
                User user = App.user;
                if (user != null && user.token != null) {
                    token = user.token;
                }
                requestBuilder.a("token", token);
                c0 r = chain.a(requestBuilder.a());
                return r;
            }
        });
        y client = builder.a();
        f_2 gsonBuilder = new f_2();
        // Lists that are not JSON arrays deserialize to an empty list
        gsonBuilder.a(List.class, new j_2<List<?>>() {
            @Override
            public List<?> a(k_2 json, Type typeOfT, i_2 context) throws JsonParseException {
                if(json.d()) {
                    return new e_2().a(json, typeOfT);
                } else {
                    return Collections.emptyList();
                }
            }
        });
        // The value built here is discarded, and the converter below uses a default Gson, so the
        // List adapter above is not used by Retrofit.
        gsonBuilder.a();
        retrofit = new Retrofit.Builder().client(client).addConverterFactory(GsonConverterFactory.create()).baseUrl("https://service.example/app/").build();
    }

    public static RetrofitHttp getInstance() {
        return SingletonHolder.getInstance();
    }

    public static <T> T getService(Class<T> service) {
        return getInstance().createService(service);
    }

    /**
     * The key is the simple name, so two interfaces with the same simple name in different
     * packages share one cache entry.
     */
    public <T> T createService(Class<T> service) {
        T result = (T) serviceCache.get(service.getSimpleName());
        if (result != null) return result;
        result = retrofit.create(service);
        serviceCache.put(service.getSimpleName(), result);
        return result;
    }

    /**
     * The holder class is loaded on first use, so the instance is created lazily and only once.
     */
    public static class SingletonHolder {
        public static final RetrofitHttp instance = new RetrofitHttp();

        public static RetrofitHttp getInstance() {
            return instance;
        }
    }

}
