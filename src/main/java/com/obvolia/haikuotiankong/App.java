/*
 * Application subclass that sets up the app's shared static state once at startup. onCreate stores
 * the instance and configures several components. It then restores the cached user and refreshes
 * it from the server, registers the WeChat API, starts analytics, creates the video proxy and fetches
 * the scores configuration in the background. Other code reads the public static fields, so most
 * of them stay null until onCreate or an async callback fills them.
 */
package com.obvolia.haikuotiankong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.danikula.videocache.HttpProxyCacheServer;
import com.lxj.xpopup.XPopup;
import app.event.UserEvent;
import app.net.api.BaseCallback;
import app.net.api.ScoresApi;
import app.net.api.UserApi;
import app.util.AppLog;
import app.util.PrefsUtils;

import java.io.File;
import java.util.Map;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;
import skin.support.app.SkinCardViewInflater;

import org.greenrobot.eventbus.EventBus;

public class App extends MultiDexApplication {
    /**
     * Assigned at the start of onCreate; createProxy passes this to the proxy, so calling it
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
    public static HttpProxyCacheServer proxy;
    /**
     * Stays null until a scores-config request succeeds, because these callbacks assign it only in
     * onSuccess.
     */
    public static ScoresConfig config;
    public static Map<Object, Object> cache = new ArrayMap<>();
    /**
     * This app's platform (Android) as the server's release records name it.
     */
    public static String platformId = "1";
    /**
     * Default of 1 is used only until onCreate overwrites it with ConvertUtils.dp2px(1.0F).
     */
    public static int scale = 1;

    public static HttpProxyCacheServer createProxy() {
        return new HttpProxyCacheServer(instance);
    }

    /**
     * Result is not reported to the caller; use the Handler.Callback overload to learn when the
     * config has arrived.
     */
    public void loadScoresConfig() {
        RetrofitHttp.getService(ScoresApi.class).getScoresConfig().enqueue(new BaseCallback<ScoresConfig>() {
            @Override
            public void onSuccess(ScoresConfig result) {
                config = result;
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
        user = PrefsUtils.getObject("USER", User.class);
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
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
            }
        };
        IntentFilter filter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // WeChat sends this broadcast from its own app; Android 13+ needs the receiver marked exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Sets instance as soon as the context exists: a manifest receiver (PlayerBroadcastReceiver
     * builds the player) may be created before onCreate.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other step, because createProxy and other code read App.instance.
        instance=this;
        SkinCompatManager manager = SkinCompatManager.withoutActivity(this);
        manager.addInflater(new SkinAppCompatViewInflater());
        manager.addInflater(new skin.support.design.app.SkinMaterialViewInflater());
        manager.addInflater(new skin.support.constraint.app.SkinConstraintViewInflater());
        manager.addInflater(new SkinCardViewInflater());
        manager.loadSkin();
        AppLog.TAG = "HKTK";
        AppLog.debug = false;
        File cacheDir = this.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = new File(this.getExternalFilesDir(null), "cache");
        }
        scale = ConvertUtils.dp2px(1.0F);
        // The key prefix is stripped from the value, e.g. "AREA_APP_ID_42" becomes "42".
        appId = MetaDataUtils.getMetaDataInApp("AREA_APP_ID").replace("AREA_APP_ID_", "");
        channelId = MetaDataUtils.getMetaDataInApp("CHANNEL_ID").replace("CHANNEL_ID_", "");
        String theme = MetaDataUtils.getMetaDataInApp("APP_THEME");
        // One store for SPStaticUtils and PrefsUtils: the file named after the package.
        SPStaticUtils.setDefaultSPUtils(SPUtils.getInstance(getPackageName()));
        // Writes the theme only when the new value is not empty and the stored one is.
        // BaseActivity later reads and applies the stored value.
        if (!StringUtils.isEmpty(theme) && StringUtils.isEmpty(SPStaticUtils.getString("APP_THEME"))) {
            SPStaticUtils.put("APP_THEME", theme);
        }
        XPopup.setPrimaryColor(getResources().getColor(R.color.background_160));
        loadUser();
        registerWeChat();
        initAnalytics();
        proxy = createProxy();
        loadScoresConfig();
    }

    /**
     * The callback runs with an empty Message only on success; on failure it is never called.
     */
    public void loadScoresConfig(final Handler.Callback callback) {
        RetrofitHttp.getService(ScoresApi.class).getScoresConfig().enqueue(new BaseCallback<ScoresConfig>() {
            @Override
            public void onSuccess(ScoresConfig result) {
                config = result;
                callback.handleMessage(Message.obtain());
            }
        });
    }


}
