/*
 * Checks that playing one song and then switching to another makes the record service report the
 * first song's play and its play time to the server. Before each test, the cache and online-time
 * singletons' static instance fields are set to null. StatFs stats are also registered for the
 * music cache directory. The test reads the server's totals back by making one more report itself,
 * so each expected value counts that extra call.
 */
package com.obvolia.haikuotiankong.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;



import com.obvolia.haikuotiankong.Host;
import com.obvolia.haikuotiankong.HostedJobs;
import com.obvolia.haikuotiankong.LoggedInScreens;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.MainActivity2;
import com.obvolia.haikuotiankong.fragemnt.DiscoverFragment3;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import app.net.api.MiscApi;
import app.player.MusicCache;
import app.player.OnlineTimeReporter;
import app.player.SongPlayer;

/** RecordDataService reporting what the player plays. */
public class RecordDataJobsTest extends HostedJobs {
    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(MusicCache.class, "instance", null);
        ReflectionHelpers.setStaticField(OnlineTimeReporter.class, "instance", null);
        // StatFs queries on the music cache directory now return 100,000 total, free and available
        // blocks.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalCacheDir() + "/music", 100_000, 100_000, 100_000);
    }

    /** Taps the Discover hit-song row of the song named name. */
    static void playFromDiscover(MainActivity2 main, String name) {
        // Index 0 of main's fragments is the Discover screen. The wait that follows ends only once
        // the player holds that song and is playing.
        LoggedInScreens.hitSongRow(((DiscoverFragment3) main.fragments.get(0)).getView().findViewById(R.id.recyclerView), name).performClick();
        assertTrue(Host.idleUntil(() -> name.equals(SongPlayer.getInstance().getCurrentSong().songName)
                && SongPlayer.getInstance().isMediaPlaying(), 10_000));
    }

    @Test
    public void playedSongReportedWithItsPlayTime() throws Exception {
        MainActivity2 main = LoggedInScreens.launchLoggedIn();
        LoggedInScreens.startRecordService();
        // The player times a song by the wall clock, not the looper's.
        long before = System.currentTimeMillis();
        playFromDiscover(main, "海阔天空");
        long started = System.currentTimeMillis();
        // Waits for at least 2 s of wall-clock time after playback started, for at most 5 s; the
        // result is not checked.
        Host.idleUntil(() -> System.currentTimeMillis() - started >= 2_000, 5_000);
        // The next song starts: the one before is reported, with the time it played.
        long switched = System.currentTimeMillis();
        playFromDiscover(main, "故乡的云");
        long after = System.currentTimeMillis();
        // Gives the report made on the switch time to reach the server.
        Host.idle(500);
        MiscApi api = RetrofitHttp.getService(MiscApi.class);
        Map<?, ?> plays = api.reportPlayRecord("s1", "海阔天空", "", "", "", "", "", "").execute().body().data;
        // The seeded 1520 plays, plus the app's report, plus this call's own report gives 1522.
        assertEquals(1520 + 2.0, plays.get("playbackVolume"));
        // A report of 0 seconds adds nothing and returns the total played seconds.
        Map<?, ?> time = api.reportPlayDuration("s1", "海阔天空", 0, 0, "", "", "", "", "", "").execute().body().data;
        double played = (Double) time.get("playedSeconds");
        // Whole-second bounds by integer division: 2,130 ms from start to switch gives a lower
        // bound of 2. The upper bound spans the whole test, from before the first play to after
        // the second.
        assertTrue("played " + played, played >= (switched - started) / 1000 && played <= (after - before) / 1000);
    }
}
