/*
 * Holds one song list and offers the same sharing and favorite check as Song. share loads
 * imagePath, falling back to the default player image, then sends a music-list web link through
 * WXEntryActivity and posts SongFormSharedEvent. obtainFavorited needs a logged-in user, returns
 * the cached favorited value when known and otherwise asks the server with
 * checkCollectionCollected.
 */
package com.obvolia.haikuotiankong.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ImageUtils;
import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;
import com.obvolia.haikuotiankong.wxapi.WXEntryActivity;

import app.event.SongFormSharedEvent;
import app.net.api.BaseCallback;
import app.net.api.MusicApi;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Call;

import java.util.List;

public class SongForm extends BaseEntity {
    public String id;
    public String collectionId;
    public String coverVideoUrl;
    public String name;
    public String intro;
    public int type;
    public String coverImageUrl;
    public String bannerPath;
    public long videoDuration;
    public int songNums;
    public int hotScore;
    public int collectedAmount;
    public int state;
    public String createTime;
    public List<String> tags;
    public String imagePath;
    /**
     * Null means not yet known; obtainFavorited fills it from the server and reuses it afterwards.
     */
    public Boolean favorited;

    /**
     * Asynchronous: the share starts only after the image load finishes, with the loaded drawable
     * or, on failure, the configured default image.
     */
    public void share(Context context) {
        RequestBuilder<Drawable> builder = Glide.with(context).load(imagePath);
        builder.error(R.mipmap.default_player_image);
        builder.into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                share(context, resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                share(context, errorDrawable);
            }
        });
    }

    /**
     * Uses the list name as title and intro as description; the link carries appId, channelId and
     * this list's id.
     */
    public void share(Context context, Drawable drawable) {
        Bitmap bitmap = ImageUtils.drawable2Bitmap(drawable);
        String url = "http://share.example/#/music-list-share?appId=" + App.appId + "&channelId=" + App.channelId + "&id=" + id;
        // The event is posted whatever the share result is
        WXEntryActivity.shareWebPage(context, url, name, intro, bitmap,
                errorCode -> EventBus.getDefault().post(new SongFormSharedEvent(SongForm.this)));
    }

    /**
     * Without a logged-in user it shows a login prompt and never calls the listener; a known value
     * is returned before this method ends, a fetched one later.
     */
    public void obtainFavorited(ObtainFavoritedListener listener) {
        if (App.user == null) {
            ToastUtils.showLong("请先登录");
            return;
        }
        if (favorited != null) {
            if (listener != null) {
                listener.onFavorited(favorited);
            }
            return;
        }

        Call<HttpResult<Boolean>> call = RetrofitHttp.getService(MusicApi.class).checkCollectionCollected(id);
        call.enqueue(new BaseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                favorited = data;
                if (listener != null) {
                    listener.onFavorited(favorited);
                }
            }
        });
    }

    /**
     * Receives the cached or fetched favorite flag of the list.
     */
    public interface ObtainFavoritedListener {

        void onFavorited(boolean favorited);

    }

}
