/*
 * Drives FullWindowVideoActivity and its VideoPlayer through an explicit intent carrying a poster
 * URL, a video URL and, in one test, a start position. HostedJobs gives each test fresh seed data,
 * a new process and media 10 minutes long, so a 30 s start lies inside the track. The first test
 * checks playback from the given position, a pause with the activity and closing by the
 * full-window button. The second checks that the player binds to a new texture view, goes on after
 * its surface is destroyed, and keeps the same URL after an error.
 */
package com.obvolia.haikuotiankong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obvolia.haikuotiankong.Host;
import com.obvolia.haikuotiankong.HostedJobs;
import com.obvolia.haikuotiankong.widget.videoCom.MyTextureView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import app.video.player.VideoPlayer;

/**
 * The full-window video. Nothing in the app starts it, so it is started as Android
 * starts a declared activity: an explicit intent with its poster, URL and start position.
 */
public class FullWindowVideoJobsTest extends HostedJobs {

    @Before
    public void setUp() {
        // Clears VideoPlayer's static instance, so each test gets a new player rather than one
        // bound to an earlier test's views.
        ReflectionHelpers.setStaticField(VideoPlayer.class, "instance", null);
    }

    @Test
    public void playsTheGivenVideoFromTheGivenPositionAndCloses() {
        // Removes "app/" from the API base URL in the system property to reach the server root,
        // where media/ is served.
        String root = System.getProperty("haikuotiankong.baseUrl").replace("app/", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullWindowVideoActivity.class)
                .putExtra("img_url", root + "media/img/bg-sea.png")
                .putExtra("video_url", root + "media/video/c7.mp4")
                .putExtra("duration", 30_000);
        ActivityController<FullWindowVideoActivity> c = Robolectric.buildActivity(FullWindowVideoActivity.class, intent).setup();
        FullWindowVideoActivity video = c.get();
        assertTrue("plays", Host.idleUntil(() -> video.myVideoFrameLayout.isPlaying(), 10_000));
        VideoPlayer player = video.myVideoFrameLayout.player;
        assertEquals(root + "media/video/c7.mp4", player.currentUrl);
        // The check uses >= since the position may already be past 30 000 ms once playback has
        // run.
        assertTrue("from 30 s", player.getCurrentPosition() >= 30_000);

        // Pausing the activity must pause the player.
        c.pause();
        assertTrue(!player.isPlaying());
        video.myVideoControllerFrameLayout.getIvFullWindow().performClick();
        assertTrue(video.isFinishing());
    }

    @Test
    public void playerTakesANewViewAndGoesOnWithoutIt() {
        String root = System.getProperty("haikuotiankong.baseUrl").replace("app/", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullWindowVideoActivity.class)
                .putExtra("img_url", root + "media/img/bg-sea.png")
                .putExtra("video_url", root + "media/video/c7.mp4");
        FullWindowVideoActivity video = Robolectric.buildActivity(FullWindowVideoActivity.class, intent).setup().get();
        assertTrue("plays", Host.idleUntil(() -> video.myVideoFrameLayout.isPlaying(), 10_000));
        VideoPlayer player = video.myVideoFrameLayout.player;

        MyTextureView other = new MyTextureView(video); // the same frame on a new view
        player.bind(other, video.myVideoFrameLayout);
        assertTrue(player.isBoundTo(other));

        other.onSurfaceTextureDestroyed(null); // its surface goes
        player.pause();
        player.resume(); // the screen returns
        assertTrue(player.isPlaying());
        // Code 1 is MediaPlayer's MEDIA_ERROR_UNKNOWN; the shadow calls the player's error
        // listener as a real failure would.
        shadowOf(player.mediaPlayer).invokeErrorListener(1, 0);
        player.resume(); // after an error: the video again
        assertEquals(root + "media/video/c7.mp4", player.currentUrl);
    }
}
