package com.obvolia.haikuotiankong.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Map;

import app.event.PlaybackProgressEvent;
import app.event.SongDownloadEvent;
import app.event.SongFormSharedEvent;
import app.event.SongSharedEvent;
import app.net.api.BaseCallback;
import app.net.api.MiscApi;

/**
 * Started at launch; reports usage to the data endpoints: songs played with their play time,
 * downloads, and shares of songs and song forms. The app has no location source, so the location
 * fields go out empty.
 */
public class RecordDataService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posted when the next song starts: the previous song was played for positionSeconds out of
     * its length durationSeconds.
     */
    @Subscribe
    public void onEvent(PlaybackProgressEvent event) {
        if (event.song == null) return;
        MiscApi api = RetrofitHttp.getService(MiscApi.class);
        api.reportPlayRecord(event.song.id, event.song.songName, "", "", "", "", "", "")
                .enqueue(new ReportCallback());
        api.reportPlayDuration(event.song.id, event.song.songName, event.positionSeconds, event.durationSeconds,
                "", "", "", "", "", "").enqueue(new ReportCallback());
    }

    /**
     * Posted when a song download starts.
     */
    @Subscribe
    public void onEvent(SongDownloadEvent event) {
        RetrofitHttp.getService(MiscApi.class).addDownloadRecord(event.song.id, "", "", "", "", "", "")
                .enqueue(new ReportCallback());
    }

    /**
     * Posted when a song was shared to WeChat.
     */
    @Subscribe
    public void onEvent(SongSharedEvent event) {
        RetrofitHttp.getService(MiscApi.class).reportSongShare(event.song.id, event.song.songName, "", "", "", "", "", "")
                .enqueue(new ReportCallback());
    }

    /**
     * Posted when a song form was shared to WeChat.
     */
    @Subscribe
    public void onEvent(SongFormSharedEvent event) {
        RetrofitHttp.getService(MiscApi.class).shareSongSheet(event.songForm.id, event.songForm.name, "", "", "", "", "", "")
                .enqueue(new ReportCallback());
    }

    /**
     * The reports' answers carry nothing the app uses.
     */
    public static class ReportCallback extends BaseCallback<Map> {
        @Override
        public void onSuccess(Map data) {
        }
    }
}
