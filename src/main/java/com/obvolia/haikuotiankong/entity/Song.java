/*
 * Holds one track's data and the asynchronous work around it: loading the poster through Glide,
 * resolving a playable URL, checking the favorite flag, recording downloads, sharing a web link
 * through WXEntryActivity and building the playback notification. Results come back through the
 * three listener interfaces, either at once from cached fields or later from a Glide or Retrofit
 * callback. notification(playing) first loads a 120-pixel poster bitmap; buildNotification then
 * makes a media-style notification whose previous, play or pause, and next buttons broadcast to
 * PlayerBroadcastReceiver, stores it in the static notification field and starts MusicService. The
 * static notification and mediaSession fields are shared by every Song instance.
 */
package com.obvolia.haikuotiankong.entity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.ImageUtils;
import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.MainActivity2;
import com.obvolia.haikuotiankong.broadcast.PlayerBroadcastReceiver;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;
import com.obvolia.haikuotiankong.service.player.MusicService;
import com.obvolia.haikuotiankong.wxapi.WXEntryActivity;

import app.event.SongDownloadEvent;
import app.event.SongSharedEvent;
import app.net.api.BaseCallback;
import app.net.api.MusicApi;
import app.util.DownloadUtils;
import app.util.PrefsUtils;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Call;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Song extends BaseEntity {

    /**
     * Last notification built by buildNotification, replaced on each call; it stays null until the
     * poster bitmap of the first notification call has arrived, whether loaded or the default.
     */
    public static Notification notification;
    /**
     * The one media session every notification uses, made by the first buildNotification call.
     */
    public static MediaSessionCompat mediaSession;

    public String id;
    public String autherName;
    /**
     * Starts as "--" rather than null, so the notification title and share title have text when no
     * name was set.
     */
    public String songName = "--";
    public String duration;
    public String playerImage;
    public String imagePath;
    public String songPath;
    public String lyricsPath;
    public String intro;
    public String sourceName;
    public String createTime;
    /**
     * Null means not yet known; obtainFavorited asks the server only while it is null and then
     * keeps the answer here.
     */
    public Boolean favorited;
    public int playbackVolume;
    public String state;
    public int newSong;

    /**
     * Filled by obtainSongUrl from the first server answer; once set, its filePath is used ahead
     * of songPath.
     */
    public SongUrl songUrl;

    public Song() {
    }

    public Song(String songName, String songPath) {
        this.songName = songName;
        this.songPath = songPath;
    }

    public Song(String id, String songName, String songPath) {
        this.id = id;
        this.songName = songName;
        this.songPath = songPath;
    }

    /**
     * Loads imagePath with a cross-fade and shows the default player image if loading fails,
     * including when imagePath is null.
     */
    public void displayPoster(ImageView imageView) {
        RequestBuilder<Drawable> builder = Glide.with(imageView.getContext()).load(imagePath);
        builder.error(R.mipmap.default_player_image).transition(DrawableTransitionOptions.withCrossFade());
        builder.into(imageView);
    }

    /**
     * Does nothing when imagePath is null, so the view keeps whatever it showed before.
     */
    public void displayPosterCircle(ImageView imageView) {
        if (imagePath != null) {
            Glide.with(imageView.getContext()).load(imagePath).circleCrop().into(imageView);
        }
    }

    public void setAutherName(String autherName) {
        // An empty value is replaced by the "unknown singer" text, so autherName set
        // here is never left as that value.
        if (StringUtils.isEmpty(autherName)) {
            this.autherName = "歌手未知";
        } else {
            this.autherName = autherName;
        }
    }

    /**
     * Applies the same fallback on read, because autherName is public and can be assigned without
     * going through setAutherName.
     */
    public String getSinger() {
        if (StringUtils.isEmpty(autherName)) {
            return "歌手未知";
        } else {
            return autherName;
        }
    }

    /**
     * Chooses a random player image once and keeps it: the first call with playerImage null reads
     * the list cached under STORE_PLAYER_IMAGES and stores one entry's imageUrl, so later calls
     * return the same image. Without that list it falls back to imagePath, then to null.
     */
    public String getPlayerImage() {
        if (playerImage == null) {
            List<PlayerImage> playerImages = (List<PlayerImage>) App.cache.get("STORE_PLAYER_IMAGES");
            if (playerImages != null) {
                // Math.random is in [0, 1), so the truncated product is 0 to size - 1; for size 4
                // and a random of 0.9 the index is (int) 3.6 = 3.
                playerImage = playerImages.get((int) (Math.random() * playerImages.size())).imageUrl;
            }
        }
        if (playerImage != null) {
            return playerImage;
        }
        if (imagePath != null) {
            return imagePath;
        }
        return null;
    }

    /**
     * The listener gets a bitmap on either outcome: the loaded poster, or the default player image
     * decoded from resources when loading fails. The application context is used, so the load is
     * not tied to any activity's lifecycle.
     */
    public void obtainPosterBitmap(ObtainPosterBitmapListener listener) {
        // 120 by 120 pixels keeps the bitmap small, as it is used as the notification's large
        // icon.
        RequestBuilder<Bitmap> bitmapBuilder = Glide.with(App.instance).asBitmap().override(120, 120);
        bitmapBuilder.load(imagePath);
        bitmapBuilder.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (listener != null) {
                    listener.onPosterBitmap(resource);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (listener != null) {
                    listener.onPosterBitmap(BitmapFactory.decodeResource(App.instance.getResources(), R.mipmap.default_player_image));
                }
            }
        });
    }

    /**
     * Resolves in this order: cached songUrl.filePath, then songPath, then a server request by id.
     * The first two call the listener before this method returns; the request calls it later, and
     * only from onSuccess.
     */
    public void obtainSongUrl(ObtainSongUrlListener listener) {
        if (songUrl != null) {
            if (listener != null) {
                listener.onSongUrl(songUrl.filePath);
            }
            return;
        }
        if (songPath != null) {
            if (listener != null) {
                listener.onSongUrl(songPath);
            }
            return;
        }

        Call<HttpResult<SongUrl>> call = RetrofitHttp.getService(MusicApi.class).getSongUrl(id, null);
        call.enqueue(new BaseCallback<SongUrl>() {
            @Override
            public void onSuccess(SongUrl data) {
                // Caches the answer so later calls, such as from download or share, skip the
                // request.
                songUrl = data;
                if (listener != null) {
                    listener.onSongUrl(songUrl.filePath);
                }
            }
        });
    }

    /**
     * Builds an ongoing, silent notification that alerts only once, with the song name as title
     * and the author as text. This method never calls notify: the result is only stored in the
     * static notification field, and MusicService is started after that field is set.
     */
    private void buildNotification(Context context, boolean playing, Bitmap bitmap) {
        Intent intent = new Intent(context, MainActivity2.class);
        // Tapping the notification opens MainActivity2; FLAG_IMMUTABLE is required for
        // PendingIntents on recent Android versions.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, App.channelId)
                .setSmallIcon(R.mipmap.ic_notification)
                .setLargeIcon(bitmap)
                .setContentIntent(contentIntent)
                .setContentTitle(songName)
                .setContentText(autherName)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setColorized(true)
                .setAutoCancel(false)
                .setVibrate(null)
                .setSound(null)
                .setOnlyAlertOnce(true)
                .setOngoing(true);
        // Actions are added as previous, play or pause, then next, which are the indices 0, 1 and
        // 2 shown in the compact view below.
        builder.addAction(android.R.drawable.ic_media_previous, "上一首", generatePlayerAction(context, "haikuotiankong.action.player.prev"));
        // While playing, the middle button offers pause; otherwise it offers play.
        if (playing) {
            builder.addAction(android.R.drawable.ic_media_pause, "暂停", generatePlayerAction(context, "haikuotiankong.action.player.pause"));
        } else {
            builder.addAction(android.R.drawable.ic_media_play, "播放", generatePlayerAction(context, "haikuotiankong.action.player.play"));
        }
        builder.addAction(android.R.drawable.ic_media_next, "下一首", generatePlayerAction(context, "haikuotiankong.action.player.next"));
        androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();
        style.setShowActionsInCompactView(0, 1, 2);
        // Created once and reused by every later notification so they all carry the same session
        // token.
        if (mediaSession == null) {
            mediaSession = new MediaSessionCompat(context, "MediaSession", new ComponentName("com.obvolia.haikuotiankong", android.content.Intent.ACTION_MEDIA_BUTTON), null);
        }
        style.setMediaSession(mediaSession.getSessionToken());
        builder.setStyle(style);
        notification = builder.build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; creating a channel that already exists
        // does not create a second one, so repeating this on every call is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(App.channelId, "默认", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            channel.enableLights(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }

        context.startService(new Intent(context, MusicService.class));
    }

    /**
     * The explicit component makes the broadcast reach PlayerBroadcastReceiver. All actions share
     * request code 0, but each uses a different action string, so Android keeps them as separate
     * PendingIntents instead of one replacing another.
     */
    private PendingIntent generatePlayerAction(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setComponent(new ComponentName(context, PlayerBroadcastReceiver.class));
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Starts URL resolution and, without waiting for it, records the song; the file download
     * begins whenever the URL arrives. The stored list is not checked for duplicates, so
     * downloading the same song twice stores it twice.
     */
    public void download() {
        obtainSongUrl(new ObtainSongUrlListener() {
            @Override
            public void onSongUrl(String songUrl) {
                DownloadUtils.downloadToMusic(App.instance, songUrl, sourceName);
            }
        });
        // SongDownloadEvent is posted before the stored download list is updated.
        EventBus.getDefault().post(new SongDownloadEvent(this));
        // A TypeToken carries the generic List<Song> type so the stored JSON is read back as
        // songs.
        Type type = new TypeToken<List<Song>>() {
        }.getType();
        List<Song> songs = PrefsUtils.getObject("STORE_DOWNLOAD_SONG", type);
        // Null when nothing has been stored yet under this key.
        if (songs == null) {
            songs = new ArrayList<>();
        }
        songs.add(this);
        PrefsUtils.putObject("STORE_DOWNLOAD_SONG", songs);
    }

    /**
     * Asynchronous: the notification is built only after the poster bitmap, or the default image,
     * has been delivered.
     */
    public void notification(boolean playing) {
        obtainPosterBitmap(new ObtainPosterBitmapListener() {
            @Override
            public void onPosterBitmap(Bitmap bitmap) {
                buildNotification(App.instance, playing, bitmap);
            }
        });
    }

    /**
     * Requires a logged-in user; without one it shows a login prompt and the listener is never
     * called. A known value is returned at once; otherwise checkSongCollected is asked and the
     * answer cached in favorited.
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

        Call<HttpResult<Boolean>> call = RetrofitHttp.getService(MusicApi.class).checkSongCollected(id);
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
     * Waits for URL resolution, then loads imagePath as a drawable and shares with it; if the load
     * fails, the configured default image is passed on instead.
     */
    public void share(Context context) {
        obtainSongUrl(new Song.ObtainSongUrlListener() {
            @Override
            public void onSongUrl(String songUrl) {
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
        });
    }

    /**
     * Turns the drawable into the bitmap thumbnail and builds the share link from appId, channelId
     * and this song's id, with the song name as title and the singer as description.
     */
    final void share(Context context, Drawable drawable) {
        Bitmap bitmap = ImageUtils.drawable2Bitmap(drawable);
        String url = "http://share.example/#/song-share?appId=" + App.appId + "&channelId=" + App.channelId + "&id=" + id;
        // The event is posted whatever the share result is
        WXEntryActivity.shareWebPage(context, url, songName, getSinger(), bitmap,
                errorCode -> EventBus.getDefault().post(new SongSharedEvent(Song.this)));
    }

    /**
     * Receives the poster bitmap from obtainPosterBitmap, or the default image when loading
     * failed.
     */
    public interface ObtainPosterBitmapListener {

        void onPosterBitmap(Bitmap bitmap);

    }

    /**
     * Receives the cached filePath, songPath, or the filePath fetched from the server, in that
     * order of preference.
     */
    public interface ObtainSongUrlListener {

        void onSongUrl(String songUrl);

    }

    /**
     * Receives the cached or fetched favorite flag; it is not called when no user is logged in.
     */
    public interface ObtainFavoritedListener {

        void onFavorited(boolean favorited);

    }

}
