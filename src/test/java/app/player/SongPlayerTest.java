/*
 * Exercises SongPlayer through its singleton, with Robolectric's ShadowMediaPlayer as the audio
 * device. Every data source reports 4000 ms and is logged in sources, so tests can see which path
 * or URL the player opened. setUp clears the app's singletons, including MusicCache's, and
 * registers free space at the song cache's folder before the player is created. Songs from local()
 * carry a path and are opened directly. Songs with only an id go through the server's song-url
 * endpoint and are then streamed and cached by MusicCache.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obvolia.haikuotiankong.Host;
import com.obvolia.haikuotiankong.entity.Song;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import app.util.CommonUtils;

/**
 * The rules playback rests on: play modes, next/previous at the ends of the queue, completion,
 * a pause while loading, and the song cache. The audio device is Robolectric's MediaPlayer, every
 * source playing 4 s.
 */
@RunWith(RobolectricTestRunner.class)
public class SongPlayerTest {
    /**
     * Every data source the shadow player was asked to open, in order; the last entry is the
     * current one.
     */
    final List<String> sources = new ArrayList<>();
    SongPlayer player;
    List<Song> queue;

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void setUp() {
        Host.newProcess();
        // Host.newProcess does not reset MusicCache's singleton, so it is cleared here to build
        // the cache afresh for each test.
        ReflectionHelpers.setStaticField(MusicCache.class, "instance", null);
        // the host's storage: 400 MB free where the song cache lives
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalCacheDir() + "/music", 100_000, 100_000, 100_000);
        // Consulted on each prepare: it logs the data source string and reports a 4000 ms duration
        // with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            sources.add(ReflectionHelpers.getField(ds, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(4000, 0);
        });
        player = SongPlayer.getInstance();
        queue = new ArrayList<>(Arrays.asList(local("a"), local("b"), local("c")));
    }

    /** A song with its own (local) path: no song-url is asked for. */
    static Song local(String id) {
        return new Song(id, "song " + id, "/sdcard/Music/" + id + ".wav");
    }

    /**
     * Runs 100 ms of looper time so that preparation can finish, then fails unless something is
     * playing.
     */
    String playing() {
        Host.idle(100);
        assertTrue(player.isMediaPlaying());
        return player.getCurrentSong().id;
    }

    @Test
    public void sequentialWrapsAtBothEnds() {
        // Starts on the last song, so next must wrap to the first, and previous from the first
        // must wrap back to the last.
        player.playSongInList(queue.get(2), queue);
        assertEquals("c", playing());
        player.next();
        assertEquals("a", playing());
        player.playPrevious();
        assertEquals("c", playing());
        player.playPrevious();
        assertEquals("b", playing());
        // The last source opened shows that a local song plays from its own path.
        assertEquals("/sdcard/Music/b.wav", sources.get(sources.size() - 1));
    }

    @Test
    public void completionMovesOnByPlayMode() {
        player.playSongInList(queue.get(0), queue);
        assertEquals("a", playing());
        // 4100 ms is just past the 4000 ms every source reports, so completion fires and the
        // player moves on.
        Host.idle(4100); // a ends
        assertEquals("b", playing());

        player.setPlayMode(1); // repeat one: the end, next and previous keep the song
        Host.idle(4100);
        assertEquals("b", playing());
        player.next();
        assertEquals("b", playing());
        player.playPrevious();
        assertEquals("b", playing());

        player.setPlayMode(2); // shuffle: somewhere in the queue, not always the same song
        Set<String> seen = new HashSet<>();
        // With random picks over three songs, 30 picks all landing on the same song is very
        // unlikely, so more than one distinct song is required.
        for (int i = 0; i < 30; i++) {
            player.next();
            seen.add(playing());
        }
        assertTrue(seen.toString(), seen.size() > 1 && Arrays.asList("a", "b", "c").containsAll(seen));
    }

    @Test
    public void pauseWhileLoadingKeepsSongFromStarting() {
        player.playSongInList(queue.get(1), queue);
        player.pause(); // before the device has prepared it
        Host.idle(300);
        // prepared is true while nothing plays: preparation finished, but the earlier pause kept
        // the song from starting.
        assertTrue(player.prepared);
        assertFalse(player.isMediaPlaying());
        player.play(); // resume
        assertEquals("b", playing());
        player.pause();
        assertFalse(player.isMediaPlaying());
        // Picking the current, paused song resumes it instead of loading it again.
        player.playSong(queue.get(1)); // the same song again resumes it
        assertEquals("b", playing());
    }

    @Test
    public void songPickedAgainAfterItFailedToLoadIsLoaded() {
        Song s2 = new Song();
        s2.id = "s2";
        // The server fails the next song-url request for s2, so the first attempt gets no source
        // and prepared stays false.
        Host.startServer().failNext("music/song-url/s2", null);
        player.playSongInList(s2, new ArrayList<>(Arrays.asList(s2)));
        Host.idle(1000);
        assertFalse(player.prepared);
        player.playSong(s2); // the user picks it again
        assertTrue("s2 does not play", Host.idleUntil(() -> player.isMediaPlaying(), 10_000));
    }

    @Test
    public void songStreamedOnceThenPlayedFromCache() {
        Song s2 = new Song();
        s2.id = "s2";
        Song s4 = new Song();
        s4.id = "s4";
        List<Song> two = new ArrayList<>(Arrays.asList(s2, s4));
        player.playSongInList(s2, two);
        assertTrue("s2 does not play", Host.idleUntil(() -> player.isMediaPlaying(), 10_000));
        // s2 has no path, so the last source is the URL returned for it by the server.
        String url = sources.get(sources.size() - 1);
        assertTrue(url, url.startsWith("http://127.0.0.1:") && url.endsWith("/media/audio/s2.wav"));
        // Caching completes after playback starts, so the test waits until MusicCache holds a file
        // for that URL.
        assertTrue("not cached", Host.idleUntil(() -> MusicCache.getInstance().getCachedFile(url) != null, 10_000));

        player.next();
        assertTrue(Host.idleUntil(() -> player.prepared && player.isMediaPlaying() && "s4".equals(player.getCurrentSong().id), 10_000));
        // With two songs in the queue, next from s4 wraps to s2.
        player.next(); // back to s2: from the cache now
        assertTrue(Host.idleUntil(() -> player.prepared && player.isMediaPlaying() && "s2".equals(player.getCurrentSong().id), 10_000));
        File cached = MusicCache.getInstance().getCachedFile(url);
        assertNotNull(cached);
        // On the second play, the player must open the cached file's path rather than the URL.
        assertEquals(DataSource.toDataSource(cached.getPath()), shadowOf(player.mediaPlayer).getDataSource());
        assertTrue(cached.length() > 44);
    }

    @Test
    public void failedCacheWritesAreReportedAndLeaveTheSongCacheable() throws Exception {
        String url = Host.startServer().baseUrl().replace("app/", "") + "media/audio/s2.wav";
        MusicCache cache = MusicCache.getInstance();
        Boolean[] result = new Boolean[1];
        // Holding an open editor on the URL's md5 key makes the cache's own DiskLruCache.edit of
        // that key get no editor, so this download reports false.
        DiskLruCache.Editor other = cache.diskCache.edit(CommonUtils.md5(url)); // another download of it
        cache.download(url, ok -> result[0] = ok);
        assertTrue(Host.idleUntil(() -> result[0] != null, 10_000));
        assertFalse(result[0]);
        // Aborting releases the key for the later download.
        other.abort();

        try { // the connection drops mid-download
            // A stream that returns zeros and throws on its 102nd read, as n passes 100.
            cache.writeStream(url, new InputStream() {
                int n;

                @Override
                public int read() throws IOException {
                    if (n++ > 100) throw new IOException("connection reset");
                    return 0;
                }
            });
        } catch (Exception dropped) {
        }
        // After both failed writes, the entry must still accept a fresh download that succeeds and
        // yields a cached file.
        result[0] = null;
        cache.download(url, ok -> result[0] = ok);
        assertTrue(Host.idleUntil(() -> result[0] != null, 10_000));
        assertTrue(result[0]);
        assertNotNull(cache.getCachedFile(url));
    }
}
