/*
 * Starts the older MainActivity through an explicit intent after Host grants permissions, then
 * follows what it loads from the seed data. The tests cover the pager and tabs, the cached
 * background images, and the SongPlayer queue, which is either fetched from the first module's
 * first list or restored from preferences. They also cover the avatar's click and long click, and
 * the music library's strip and list opening song lists. SongPlayer is read through getInstance,
 * and HostedJobs gives each test a new process and fresh seed data.
 */
package com.obvolia.haikuotiankong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.blankj.utilcode.util.SPStaticUtils;
import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.Host;
import com.obvolia.haikuotiankong.HostedJobs;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.fragemnt.MusicLibraryFragment;
import com.obvolia.haikuotiankong.fragemnt.PlayerWrapFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.player.SongPlayer;
import app.util.PrefsUtils;

/**
 * The older main screen, started as Android starts a declared activity. The seed's
 * modules under the app's area: 推荐 (c1, c2, c3, c4, c10), then 经典 (c5, c6, c7).
 */
public class MainActivityJobsTest extends HostedJobs {
    static MainActivity start() throws Exception {
        Host.grantPermissions();
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    /**
     * Song ids in queue order, so a playlist can be compared with a plain list.
     */
    static List<String> ids(List<Song> songs) {
        List<String> out = new ArrayList<>();
        for (Song s : songs) out.add(s.id);
        return out;
    }

    @Test
    public void pagerImagesFetchedQueueAvatarAndTheme() throws Exception {
        MainActivity activity = start();
        assertTrue(activity.pagerAdapter.getItem(0) instanceof PlayerWrapFragment);
        assertTrue(activity.pagerAdapter.getItem(1) instanceof MusicLibraryFragment);
        List<String> tabs = Host.texts(activity.slidingTabs);
        assertTrue(tabs.toString(), tabs.contains("音乐") && tabs.contains("歌单"));

        // The background images are cached, then the queue is fetched: the first module's first list.
        SongPlayer player = SongPlayer.getInstance();
        // 3 is the song count of c1, the first list of the 推荐 module, whose ids are s1, s7 and s3
        // in that order.
        assertTrue(Host.idleUntil(() -> player.getPlaylist().size() == 3, 15_000));
        assertEquals(2, ((List<?>) App.cache.get("STORE_PLAYER_IMAGES")).size());
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(List.of("s1", "s7", "s3"), ids(player.getPlaylist()));
        assertEquals("s1", player.getCurrentSong().id);
        PlayerWrapFragment wrap = (PlayerWrapFragment) activity.pagerAdapter.getItem(0);
        assertEquals(3, wrap.pagerAdapter.getSongCount());

        // A click on the avatar asks Android for MeActivity; a long click stores AppThemeDark as
        // APP_THEME.
        activity.ivAvatar.performClick();
        assertEquals(MeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.ivAvatar.performLongClick();
        assertEquals("AppThemeDark", SPStaticUtils.getString("APP_THEME"));
    }

    /** The background images fail to load: the dialog goes all the same and the queue is fetched. */
    @Test
    public void failedBackgroundImagesStillLoadTheQueue() throws Exception {
        // Only the next all-images request fails; the dialog must still close and the queue still
        // be fetched.
        Host.startServer().failNext("app-background-image/all-images", null);
        MainActivity activity = start();
        SongPlayer player = SongPlayer.getInstance();
        assertTrue(Host.idleUntil(() -> player.getPlaylist().size() == 3, 15_000));
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void queueRestoredFromTheLastRun() throws Exception {
        // Three songs are saved under PLAYLIST, with s5 under CURRENT_SONG, as a previous run
        // would leave them; the activity must take these instead of c1's s1, s7 and s3.
        List<Song> saved = new ArrayList<>();
        for (String id : new String[]{"s4", "s5", "s6"}) {
            Song s = new Song();
            s.id = id;
            s.songName = id;
            saved.add(s);
        }
        PrefsUtils.putObject("PLAYLIST", saved);
        PrefsUtils.putObject("CURRENT_SONG", saved.get(1));
        start();
        SongPlayer player = SongPlayer.getInstance();
        // The test waits for a current song, not a queue size, because the restored queue has the
        // same length, 3, as a fetched one.
        assertTrue(Host.idleUntil(() -> player.getCurrentSong() != null, 15_000));
        assertEquals(List.of("s4", "s5", "s6"), ids(player.getPlaylist()));
        assertEquals("s5", player.getCurrentSong().id);
    }

    @Test
    public void musicLibraryShowsModulesAndOpensAList() throws Exception {
        MainActivity activity = start();
        activity.vpMain.setCurrentItem(1);
        MusicLibraryFragment library = (MusicLibraryFragment) activity.pagerAdapter.getItem(1);
        // The 5 strip cards are the 推荐 module's c1, c2, c3, c4 and c10; the 3 list rows are 经典's
        // c5, c6 and c7.
        assertTrue(Host.idleUntil(() -> library.llSongForms.getChildCount() == 5
                && library.adapter.getCount() == 3, 15_000));
        assertEquals(List.of("摇滚不死"), Host.texts(library.llSongForms.getChildAt(0)));
        assertEquals("现场视频：远行乐队", library.adapter.getItem(2).name);

        // A card of the strip opens its list in SongListActivity, which loads its songs.
        library.llSongForms.getChildAt(1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The started intent is built into SongListActivity by hand, as Android would do, and the
        // second card's list must load 4 songs.
        SongListActivity list = Robolectric.buildActivity(SongListActivity.class, open).setup().get();
        assertTrue(Host.idleUntil(() -> list.adapter != null && list.adapter.getItemCount() == 4, 15_000));
        assertEquals("午后民谣", list.tvName.getText().toString());

        // A row of the list below opens that list.
        library.lvSongForms.performItemClick(null, 2, 0);
        // The click at position 2 opens the third row, c7, whose SongForm travels as the
        // serializable extra songForm.
        open = shadowOf(activity).getNextStartedActivity();
        assertEquals("c7", ((SongForm) open.getSerializableExtra("songForm")).id);
    }
}
