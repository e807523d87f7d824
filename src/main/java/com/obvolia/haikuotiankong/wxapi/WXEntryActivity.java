package com.obvolia.haikuotiankong.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.entity.User;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import app.event.UserStatusEvent;
import app.net.api.BaseCallback;
import app.net.api.UserApi;

/**
 * WeChat's callback activity. login and shareWebPage send requests through App.wxApi; WeChat then
 * opens this activity with the answer: an auth code is exchanged for the user (wx-login), and a
 * share result goes to the callback given to shareWebPage.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /** Called with WeChat's error code once a share has been answered. */
    public interface ShareCallback {
        void onShareResult(int errorCode);
    }

    /** The callback of the share waiting for its answer. */
    public static ShareCallback shareCallback;

    public static void login() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = App.instance.getPackageName() + System.currentTimeMillis();
        App.wxApi.sendReq(req);
    }

    public static void shareWebPage(Context context, String url, String title, String description,
                                    Bitmap bitmap, ShareCallback callback) {
        shareWebPage(context, false, url, title, description, bitmap, callback);
    }

    /**
     * Shares a link to a friend, or to the moments when toTimeline is true.
     */
    public static void shareWebPage(Context context, boolean toTimeline, String url, String title,
                                    String description, Bitmap bitmap, ShareCallback callback) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        if (bitmap != null) {
            // WeChat refuses thumbnails over 32 KB.
            message.setThumbImage(Bitmap.createScaledBitmap(bitmap, 120, 120, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        shareCallback = callback;
        App.wxApi.sendReq(req);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        App.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                RetrofitHttp.getService(UserApi.class)
                        .wxLogin(((SendAuth.Resp) resp).code, App.appId, App.platformId)
                        .enqueue(new BaseCallback<User>() {
                            @Override
                            public void onSuccess(User user) {
                                App.saveUser(user);
                                EventBus.getDefault().post(new UserStatusEvent(user, true));
                            }
                        });
            }
        } else if (resp instanceof SendMessageToWX.Resp) {
            ShareCallback callback = shareCallback;
            shareCallback = null;
            if (callback != null) {
                callback.onShareResult(resp.errCode);
            }
        }
        finish();
    }
}
