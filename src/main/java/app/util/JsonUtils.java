/*
 * Holds one Gson instance, built once when the class loads, that every conversion to and from JSON
 * shares.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class JsonUtils {
    public static Gson gson;

    static {
        GsonBuilder builder = new GsonBuilder();
        // Dates are written as unseparated digits in yyyyMMddHHmmss order and parsed back from
        // that form.
        builder.setDateFormat("yyyyMMddHHmmss");
        gson = builder.create();
    }

    public static String toJson(Object data) {
        return gson.toJson(data);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
