package com.obvolia.haikuotiankong.service.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.obvolia.haikuotiankong.Host;
import com.obvolia.haikuotiankong.HostedJobs;
import com.obvolia.haikuotiankong.LoggedInScreens;
import com.obvolia.haikuotiankong.activity.LockScreenActivity;
import com.obvolia.haikuotiankong.activity.MainActivity2;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import app.net.api.MusicApi;
import app.player.MusicCache;
import app.player.SongPlayer;
import lib.core.ui.sliding.SlidingLayout;

/**
 * Playback outside the app's screens: MusicService started at start, the
 * notification's controls, and the lock-screen player.
 */
public class MusicServiceJobsTest extends HostedJobs {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(MusicCache.class, "instance", null);
        ShadowStatFs.registerStats(app.getExternalCacheDir() + "/music", 100_000, 100_000, 100_000);
    }

    /**
     * The app started; once its queue (the day's recommendation) is set, Android's part of the
     * startService the app makes for MusicService: the service created and started.
     */
    MusicService startedService() {
        Intent[] started = new Intent[1];
        assertTrue("MusicService not started", Host.idleUntil(() -> {
            Intent i;
            while ((i = shadowOf(app).getNextStartedService()) != null) {
                if (MusicService.class.getName().equals(i.getComponent().getClassName())) started[0] = i;
            }
            return started[0] != null;
        }, 10_000));
        // the queue's song prepared (its song-url fetched), as before a user can press play
        assertTrue(Host.idleUntil(() -> SongPlayer.getInstance().prepared, 10_000));
        return Robolectric.buildService(MusicService.class, started[0]).create().startCommand(0, 1).get();
    }

    @Test
    public void serviceStartedAtStartInForegroundTakesAudioFocusAndSchedulesReporter() throws Exception {
        Host.launch();
        MusicService service = startedService();
        SongPlayer player = SongPlayer.getInstance();
        assertEquals("s1", player.getCurrentSong().id);
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertNotNull("not in the foreground", shown);
        assertEquals("海阔天空", shown.extras.getString(Notification.EXTRA_TITLE));
        // the reporter's alarm, 30 s on
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());

        // playing asks for audio focus; losing it for good pauses
        player.play();
        Host.idle(100);
        ShadowAudioManager.AudioFocusRequest focus = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest();
        assertNotNull(focus);
        assertTrue(player.isMediaPlaying());
        focus.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertTrue(player.isMediaPlaying());
        focus.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(player.isMediaPlaying());
    }

    /**
     * A tap on the notification's action titled title: Android makes a new instance of the
     * receiver its broadcast names, in the app's process, and hands it the broadcast (Robolectric
     * keeps one instance from before the test's new process).
     */
    static void tapAction(String title) throws Exception {
        for (Notification.Action a : Song.notification.actions) {
            if (title.contentEquals(a.title)) {
                Intent broadcast = shadowOf(a.actionIntent).getSavedIntent();
                assertTrue(shadowOf(a.actionIntent).isBroadcastIntent());
                ((BroadcastReceiver) Class.forName(broadcast.getComponent().getClassName()).newInstance())
                        .onReceive(RuntimeEnvironment.getApplication(), broadcast);
                Host.idle(300);
                return;
            }
        }
        throw new AssertionError("no action " + title);
    }

    @Test
    public void notificationControlsPlayback() throws Exception {
        Host.launch();
        startedService();
        SongPlayer player = SongPlayer.getInstance();
        // the day's queue s1, s5, s3, s10, s8: prepared on s1, not playing
        Object session = Song.notification.extras.get(Notification.EXTRA_MEDIA_SESSION);
        tapAction("播放");
        assertTrue(player.isMediaPlaying());
        assertTrue("notification shows pause", Host.idleUntil(() -> Song.notification.actions[1].title.toString().equals("暂停"), 5_000));
        assertEquals("one media session", session, Song.notification.extras.get(Notification.EXTRA_MEDIA_SESSION));
        tapAction("暂停");
        assertFalse(player.isMediaPlaying());
        tapAction("下一首");
        assertTrue(Host.idleUntil(() -> player.isMediaPlaying() && "s5".equals(player.getCurrentSong().id), 10_000));
        tapAction("上一首");
        assertTrue(Host.idleUntil(() -> player.isMediaPlaying() && "s1".equals(player.getCurrentSong().id), 10_000));
        // a tap on the notification opens the app
        Intent open = shadowOf(Song.notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity2.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void lockScreenPlayerOpensWhenScreenTurnsOnLocked() throws Exception {
        LoggedInScreens.launchLoggedIn();
        startedService();
        SongPlayer player = SongPlayer.getInstance();
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setinRestrictedInputMode(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Host.idle(100);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), opened.getComponent().getClassName());
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, opened).setup().get();
        assertEquals("海阔天空", lock.tvName.getText().toString());

        LoggedInScreens.tap(lock.ivNext);
        assertTrue(Host.idleUntil(() -> player.isMediaPlaying()
                && "s5".equals(player.getCurrentSong().id), 10_000));
        assertEquals("City Lights", lock.tvName.getText().toString());
        LoggedInScreens.tap(lock.ivPlay);
        assertFalse(player.isMediaPlaying());

        // favourite: held by the server; refused once the session is gone there, the icon reverts
        assertTrue(Host.idleUntil(() -> lock.currentSong.favorited != null, 5_000));
        assertTrue("u1 has s5 among favourites", lock.ivFavorite.isSelected());
        LoggedInScreens.tap(lock.ivFavorite);
        assertFalse(lock.ivFavorite.isSelected());
        assertTrue(Host.idleUntil(() -> Boolean.FALSE.equals(lock.currentSong.favorited), 10_000));
        assertFalse(RetrofitHttp.getService(MusicApi.class).checkSongCollected("s5").execute().body().data);
        Host.freshServer(); // the server forgets the session
        lock.ivFavorite.performClick(); // flipped at once; the refusal may answer within a tap's idle
        assertTrue(lock.ivFavorite.isSelected());
        assertTrue("reverted", Host.idleUntil(() -> !lock.ivFavorite.isSelected(), 10_000));

        // swipe to close: a short drag settles back, a drag past a third of the width closes it
        SlidingLayout sliding = lock.slidingHelper.getLayout();
        assertFalse(swipe(sliding, 0.2f));
        assertEquals(0, sliding.contentView.getLeft());
        assertTrue(swipe(sliding, 0.5f));
    }

    /** A slow drag from the left edge across fraction of the width, let go, then the frames that settle it. */
    static boolean swipe(SlidingLayout layout, float fraction) {
        long t = SystemClock.uptimeMillis();
        int w = layout.getWidth();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        for (int i = 1; i <= 10; i++) {
            Host.idle(50);
            layout.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 10 + w * fraction * i / 10, 300, 0));
        }
        Host.idle(50);
        layout.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10 + w * fraction, 300, 0));
        for (int frame = 0; frame < 40; frame++) {
            Host.idle(50);
            layout.computeScroll(); // the frame's draw
        }
        return layout.activity.isFinishing();
    }
}
