/*
 * Runs in the background for music playback and ties playback to audio focus. onCreate schedules
 * the online-time report alarm, subscribes to the event bus, takes the SongPlayer singleton and
 * registers a receiver for screen-on, screen-off and user-present broadcasts. onDestroy undoes the
 * receiver and bus registrations. Play-state events request audio focus, a permanent loss of focus
 * pauses the player, and onStartCommand moves the service to the foreground when a notification is
 * ready.
 */
package com.obvolia.haikuotiankong.service.player;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.obvolia.haikuotiankong.broadcast.ScreenBroadcastReceiver;
import com.obvolia.haikuotiankong.entity.Song;

import app.event.PlayStateEvent;
import app.player.OnlineTimeReporter;
import app.player.Player;
import app.player.SongPlayer;
import app.util.AppLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicService extends Service {

    /**
     * An empty Binder: clients that bind get the connection but no methods.
     */
    public Binder binder = new Binder() {};

    public Player player;
    public AudioManager audioManager;
    public EventBus eventBus;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        OnlineTimeReporter.getInstance(this).scheduleAlarm();
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        player = SongPlayer.getInstance();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        registerScreenReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenReceiver);
        eventBus.unregister(this);
    }

    public ScreenBroadcastReceiver screenReceiver;

    /**
     * Asks for audio focus only when the event has playing set; each such request builds a new
     * listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayStateEvent event) {
        if (event.playing) {
            audioManager.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int i) {
                    AppLog.logWarn("onAudioFocusChange >>>> " + i);
                    switch (i) {
                        case AudioManager.AUDIOFOCUS_LOSS:
                            // Only a permanent loss pauses; every other focus change is logged and
                            // otherwise ignored.
                            getPlayer(MusicService.this).pause();
                            break;
                    }
                }
            }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public static Player getPlayer(MusicService service) {
        return service.player;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = Song.notification;
        if (notification != null) {
            // startForeground needs a non-zero id. Calling it again with the same id replaces the
            // notification rather than adding a second one.
            startForeground(0x100, notification);
        }

        Log.d("PlayerService", Song.notification + "");
        // START_STICKY asks the system to recreate the service after it is killed. onStartCommand
        // then runs again, possibly with a null intent.
        return Service.START_STICKY;
    }

    public final void registerScreenReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        // Kept in a field so that onDestroy unregisters this same instance.
        screenReceiver = new ScreenBroadcastReceiver();
        this.registerReceiver(screenReceiver, intentFilter);
    }

}
