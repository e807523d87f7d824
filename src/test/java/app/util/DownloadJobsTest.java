/*
 * Covers song downloads end to end. A logged-in user asks for songs from the song action popup,
 * and the app queues DownloadManager requests and stores the songs under the STORE_DOWNLOAD_SONG
 * preference. finishDownload plays DownloadManager's part by copying from the request's URL and
 * broadcasting completion. The local downloads screen must then list only finished files, play one
 * on tap, pause it on a second tap, and delete single or checked rows, each delete removing row,
 * file and stored entry. requestFor and finishDownload are public so that AppUpdateJobsTest drives
 * the APK download the same way.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.obvolia.haikuotiankong.Host;
import com.obvolia.haikuotiankong.HostedJobs;
import com.obvolia.haikuotiankong.LoggedInScreens;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.MainActivity2;
import com.obvolia.haikuotiankong.activity.PlayerBarActivity;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.fragemnt.LocalDownloadFragment;
import com.obvolia.haikuotiankong.fragemnt.MeFragment2;
import com.obvolia.haikuotiankong.popup.CollectionManagementPopup;
import com.obvolia.haikuotiankong.popup.SongActionPopup;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.net.api.MiscApi;
import app.player.SongPlayer;

/** Downloading songs and the local downloads screen. */
public class DownloadJobsTest extends HostedJobs {
    @Before
    public void setUp() {
        // The static id is shared with the app and with AppUpdateJobsTest; resetting it keeps an
        // id from an earlier test from matching.
        DownloadUtils.downloadId = -1;
    }

    static DownloadManager downloadManager() {
        return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.DOWNLOAD_SERVICE);
    }

    /** The id of the download the app asked for from url, or -1. */
    public static long requestFor(String url) {
        // Scans every request the shadow download manager holds and returns the first whose URI
        // string equals url exactly; any difference gives -1.
        try (Cursor c = downloadManager().query(new DownloadManager.Query())) {
            while (c.moveToNext()) {
                if (url.equals(c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)))) {
                    return c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
                }
            }
        }
        return -1;
    }

    /**
     * DownloadManager's part: fetches the request's URL into its destination, marks it successful
     * and sends its broadcast.
     */
    public static File finishDownload(long id) throws Exception {
        DownloadManager.Request request = shadowOf(downloadManager()).getRequest(id);
        // The destination the app chose when queuing; for the first song below, its last segment
        // is 海阔天空.mp3.
        File dest = new File(shadowOf(request).getDestination().getPath());
        // The folder may not exist yet in the sandbox's file system, so it is created before
        // copying.
        dest.getParentFile().mkdirs();
        // Fetches the real bytes from the server, replacing any file already at the destination.
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.copy(in, dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The status is set before the broadcast, so a receiver querying the download finds it
        // successful.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Host.idle(200);
        return dest;
    }

    static List<String> storedIds() {
        // The stored list is null when nothing has been saved yet, which yields an empty id list.
        List<Song> songs = PrefsUtils.getObject("STORE_DOWNLOAD_SONG", new TypeToken<List<Song>>() {
        }.getType());
        List<String> ids = new ArrayList<>();
        if (songs != null) for (Song s : songs) ids.add(s.id);
        return ids;
    }

    void download(MainActivity2 main, String name) {
        // Opens the action popup for the song shown under name on the discover screen, then taps
        // its download entry.
        LoggedInScreens.discoverSongAction(main, name);
        LoggedInScreens.popup(main, SongActionPopup.class).tvDownload.performClick();
    }

    /** The row position of the song with id in the local list. */
    static int rowOf(LocalDownloadFragment local, String id) {
        for (int i = 0; i < local.adapter.getData().size(); i++) {
            if (id.equals(local.adapter.getData().get(i).id)) return i;
        }
        // Fails the test outright when no row carries the id.
        throw new AssertionError("no row " + id);
    }

    @Test
    public void downloadSongsThenPlayAndDeleteThemLocally() throws Exception {
        MainActivity2 main = LoggedInScreens.launchLoggedIn();
        LoggedInScreens.startRecordService();
        String base = Host.startServer().baseUrl().replace("app/", "");
        download(main, "海阔天空");
        download(main, "故乡的云");
        download(main, "远方的信");
        // s7 is last in the stored order, so once its request exists, the earlier two are expected
        // to be queued as well.
        assertTrue(Host.idleUntil(() -> requestFor(base + "media/audio/s7.wav") >= 0, 10_000));
        long s1 = requestFor(base + "media/audio/s1.wav");
        long s7 = requestFor(base + "media/audio/s7.wav");
        assertTrue(s1 >= 0 && requestFor(base + "media/audio/s10.wav") >= 0);
        assertEquals("海阔天空.mp3", shadowOf(shadowOf(downloadManager()).getRequest(s1)).getDestination().getLastPathSegment());
        assertEquals(List.of("s1", "s10", "s7"), storedIds());
        // The server counted the download (RecordDataService): a second report counts 2.
        Map<?, ?> counted = RetrofitHttp.getService(MiscApi.class).addDownloadRecord("s1", "", "", "", "", "", "")
                .execute().body().data;
        // This report, made by the test, counts 2, which shows the app had already reported s1
        // once. Gson reads JSON numbers into a raw Map as Double, hence 2.0.
        assertEquals(2.0, counted.get("downloads"));

        // 故乡的云 does not finish; a finished song download installs nothing.
        File file1 = finishDownload(s1);
        File file7 = finishDownload(s7);
        assertTrue(file1.length() > 44);
        // Unlike the APK, a finished song download starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Me → local downloads: the finished songs only; the unfinished entry is dropped from storage.
        main.navView.findViewById(R.id.nav_me).performClick();
        Host.idle(100);
        ((MeFragment2) main.fragments.get(2)).getView().findViewById(R.id.ll_local_download).performClick();
        PlayerBarActivity bar = LoggedInScreens.startedBarActivity(main).get();
        LocalDownloadFragment local = LoggedInScreens.fragment(bar, LocalDownloadFragment.class);
        // Only s1 and s7 have files, so the unfinished s10 is left out of the list.
        assertTrue(Host.idleUntil(() -> local.adapter.getData().size() == 2, 5_000));
        assertEquals(file1.getAbsolutePath(), local.adapter.getData().get(rowOf(local, "s1")).songPath);
        // Sorted, since this test does not fix the order in which the screen rewrites storage.
        assertEquals(List.of("s1", "s7"), storedIds().stream().sorted().collect(Collectors.toList()));

        // Tapping the row plays the local file.
        LoggedInScreens.row(local.recyclerView, rowOf(local, "s1")).performClick();
        SongPlayer player = SongPlayer.getInstance();
        assertTrue(Host.idleUntil(player::isMediaPlaying, 5_000));
        assertEquals("s1", player.getCurrentSong().id);
        // Tapped again while playing: paused.
        LoggedInScreens.row(local.recyclerView, rowOf(local, "s1")).performClick();
        // A second tap on the playing row pauses playback instead of restarting it.
        assertTrue(Host.idleUntil(() -> !player.isMediaPlaying(), 2_000));

        // The row's "…" → delete: row, file and entry gone.
        LoggedInScreens.tap(LoggedInScreens.row(local.recyclerView, rowOf(local, "s7")).findViewById(R.id.option_btn));
        LoggedInScreens.tap(LoggedInScreens.popup(bar, SongActionPopup.class).tvDelete);
        assertEquals("s1", local.adapter.getData().get(0).id);
        assertEquals(1, local.adapter.getData().size());
        assertFalse(file7.exists());
        assertEquals(List.of("s1"), storedIds());

        // Batch manage: no download row here; deleting the checked song removes row, file and entry.
        LoggedInScreens.tap(bar.findViewById(R.id.tv_batch));
        CollectionManagementPopup batch = LoggedInScreens.popup(bar, CollectionManagementPopup.class);
        // On this screen the batch popup hides its download row, and delete stays unclickable
        // until a row is checked.
        assertEquals(View.GONE, batch.llDownload.getVisibility());
        assertFalse(batch.llDelete.isClickable());
        LoggedInScreens.tapRow(batch.listView, 0);
        assertTrue(batch.llDelete.isClickable());
        LoggedInScreens.tap(batch.llDelete);
        assertEquals(0, local.adapter.getData().size());
        assertFalse(file1.exists());
        // Deleting the last checked song empties the list, the file and the stored entries
        // together.
        assertEquals(List.of(), storedIds());
    }
}
