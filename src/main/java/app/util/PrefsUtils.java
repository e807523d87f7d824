/*
 * Reads and writes the app's private SharedPreferences file, named after the package. Strings are
 * stored directly, and other objects are stored as JSON through JsonUtils.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvolia.haikuotiankong.App;

import java.lang.reflect.Type;

public class PrefsUtils {

    public static String getString(String name, String defaultValue) {
        SharedPreferences read = App.instance.getSharedPreferences(
                App.instance.getPackageName(), Context.MODE_PRIVATE);
        return read.getString(name, defaultValue);
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor e = App.instance.getSharedPreferences(App.instance.getPackageName(), Context.MODE_PRIVATE)
                .edit();
        e.putString(key, value);
        // commit writes synchronously, blocking the calling thread until the value is persisted.
        e.commit();
    }

    public static void putObject(String key, Object object) {
        SharedPreferences sp = App.instance.getSharedPreferences(App.instance.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Pairs with getObject, which must be given a Type matching the object stored here.
        String json = JsonUtils.toJson(object);
        editor.putString(key, json).commit();
    }

    public static <T> T getObject(String key, Type type) {
        SharedPreferences sp = App.instance.getSharedPreferences(App.instance.getPackageName(), Context.MODE_PRIVATE);
        // A missing key yields an empty string, which Gson parses to null, so an absent object
        // comes back as null.
        String json = sp.getString(key, "");
        return JsonUtils.fromJson(json, type);
    }
}
