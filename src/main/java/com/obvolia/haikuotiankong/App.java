/*
 * Application subclass that sets up the app's shared static state once at startup. onCreate stores
 * the instance and configures several components. It then restores the cached user and refreshes
 * it from the server, registers the WeChat API, starts analytics, creates the helper and fetches
 * the scores configuration in the background. Other code reads the public static fields, so most
 * of them stay null until onCreate or an async callback fills them.
 */
package com.obvolia.haikuotiankong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;

import androidx.multidex.MultiDexApplication;

import com.obvolia.haikuotiankong.entity.ScoresConfig;
import com.obvolia.haikuotiankong.entity.User;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import f.b.a.a.d_2;
import f.b.a.a.i_2;
import f.b.a.a.k_2;
import f.b.a.a.o_2;
import f.e.a.f_2;
import app.event.UserEvent;
import app.net.api.BaseCallback;
import app.net.api.ScoresApi;
import app.net.api.UserApi;
import app.util.AppLog;
import app.util.PrefsUtils;

import java.io.File;
import java.util.Map;

import o.a.a;
import o.a.c.b;
import o.a.c.c_2;

import org.greenrobot.eventbus.EventBus;

public class App extends MultiDexApplication {
    /**
     * Assigned at the start of onCreate; createHelper passes this to the helper, so calling it
     * before onCreate passes null.
     */
    public static App instance;
    public static IWXAPI wxApi;
    public static String channelId;
    public static String appId;

    /**
     * Null when no user was saved; replaced only through saveUser or loadUser.
     */
    public static User user;
    public static f_2 helper;
    /**
     * Stays null until a scores-config request succeeds, because these callbacks assign it only in
     * onSuccess.
     */
    public static ScoresConfig scoresConfig;
    public static Map<Object, Object> values = new ArrayMap<>();
    /**
     * Default of 1 is used only until onCreate overwrites it with d_2.a(1.0F).
     */
    public static int scale = 1;

    public static f_2 createHelper() {
        return new f_2(instance);
    }

    /**
     * Result is not reported to the caller; use the Handler.Callback overload to learn when the
     * config has arrived.
     */
    public void loadScoresConfig() {
        RetrofitHttp.getService(ScoresApi.class).getScoresConfig().enqueue(new BaseCallback<ScoresConfig>() {
            @Override
            public void onSuccess(ScoresConfig result) {
                scoresConfig = result;
            }
        });
    }

    public final void initAnalytics() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        MobclickAgent.setCatchUncaughtExceptions(true);//程序的崩溃日志
    }

    /**
     * The field is set before the event is posted, so subscribers that read App.user see the new
     * value.
     */
    public static void saveUser(User usr) {
        user = usr;
        PrefsUtils.putObject("USER", usr);
        EventBus.getDefault().post(new UserEvent(usr));
    }

    /**
     * With no saved user, no request is made. Otherwise the cached user is usable at once and is
     * replaced when the profile request succeeds.
     */
    public void loadUser() {
        user = (User) PrefsUtils.getObject("USER", User.class);
        if (user == null) return;
        RetrofitHttp.getService(UserApi.class).getUserInfo().enqueue(new BaseCallback<User>() {
            @Override
            public void onSuccess(User result) {
                // The cached token replaces whatever token the response carries, so the saved user
                // keeps its token.
                result.token = user.token;
                saveUser(result);
            }

        });
    }

    /**
     * Re-registers the app with WeChat whenever a broadcast with the ACTION_REFRESH_WXAPP action
     * arrives.
     */
    public final void registerWeChat() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other step, because createHelper and other code read App.instance.
        instance=this;
        a manager = a.a(this);
        manager.a(new b());
        manager.a(new o.a.f.a.a());
        manager.a(new o.a.d.a.a());
        manager.a(new c_2());
        manager.j();
        AppLog.tag = "HKTK";
        AppLog.enabled = false;
        File cacheDir = this.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = new File(this.getExternalFilesDir(null), "cache");
        }
        scale = d_2.a(1.0F);
        // The key prefix is stripped from the value, e.g. "AREA_APP_ID_42" becomes "42".
        appId = i_2.a("AREA_APP_ID").replace("AREA_APP_ID_", "");
        channelId = i_2.a("CHANNEL_ID").replace("CHANNEL_ID_", "");
        String theme = i_2.a("APP_THEME");
        // Writes the theme only when o_2.a is false for the new value and true for the stored one.
        // BaseActivity later reads and applies the stored value.
        if (!o_2.a(theme) && o_2.a(k_2.a("APP_THEME"))) {
            k_2.b("APP_THEME", theme);
        }
        f.k.c.a.a(getResources().getColor(R.color.background_160));
        loadUser();
        registerWeChat();
        initAnalytics();
        helper = createHelper();
        loadScoresConfig();
    }

    /**
     * The callback runs with an empty Message only on success; on failure it is never called.
     */
    public void loadScoresConfig(final Handler.Callback callback) {
        RetrofitHttp.getService(ScoresApi.class).getScoresConfig().enqueue(new BaseCallback<ScoresConfig>() {
            @Override
            public void onSuccess(ScoresConfig result) {
                scoresConfig = result;
                callback.handleMessage(Message.obtain());
            }
        });
    }


}
