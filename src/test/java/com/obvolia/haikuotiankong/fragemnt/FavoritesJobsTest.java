/*
 * Exercises MainActivity2's Favourites tab for the seeded user u1, whose favourites are s1 and s5
 * and whose collected list is 午后民谣. The tests cover listing and play-all, favouriting from a
 * Discover song's actions and unfavouriting from a tab row, batch tick, download and delete, and
 * favouriting from the full player. Each test begins with openFavorites and waits until the song
 * adapter holds the two seeded songs. Results are checked in three places: the adapter rows and
 * labels, the download list kept in PrefsUtils, and the server's check-collected answer through
 * MusicApi. A change that shows on screen but never reached the server therefore still fails.
 */
package com.obvolia.haikuotiankong.fragemnt;

import static com.obvolia.haikuotiankong.LoggedInScreens.popup;
import static com.obvolia.haikuotiankong.LoggedInScreens.row;
import static com.obvolia.haikuotiankong.LoggedInScreens.tap;
import static com.obvolia.haikuotiankong.LoggedInScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.obvolia.haikuotiankong.Host;
import com.obvolia.haikuotiankong.HostedJobs;
import com.obvolia.haikuotiankong.LoggedInScreens;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.MainActivity2;
import com.obvolia.haikuotiankong.activity.PlayerBarActivity;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.popup.CollectionManagementPopup;
import com.obvolia.haikuotiankong.popup.SongActionPopup;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import app.net.api.MusicApi;
import app.player.SongPlayer;
import app.util.PrefsUtils;

/** The Favourites tab: favourite songs, collected lists, batch management. */
public class FavoritesJobsTest extends HostedJobs {
    /**
     * Kept as a field so that tests can reach navView, fragments and popups after openFavorites
     * has returned.
     */
    MainActivity2 main;

    /** Launcher, WeChat login as the seeded user u1 (favourites s1, s5; collected list c2), Favourites tab. */
    FavoriteWrapFragment openFavorites() throws Exception {
        main = LoggedInScreens.launchLoggedIn();
        // The tab is opened by tapping the bottom navigation item, as a user would. Index 1 of
        // main.fragments is the Favourites tab.
        tap(main.navView.findViewById(R.id.nav_collection));
        Host.idle(100);
        FavoriteWrapFragment wrap = (FavoriteWrapFragment) main.fragments.get(1);
        // isVisible confirms that the tab switch really happened, not only that the fragment
        // exists.
        assertTrue(wrap.isVisible());
        return wrap;
    }

    /**
     * Returns the first child fragment of the requested type. If there is none it throws
     * AssertionError, so a missing tab fails as a test failure and not as a later
     * NullPointerException.
     */
    static <T> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Keeps the songs' order, so list comparisons such as s10, s1, s5 also check the ordering.
     */
    static List<String> ids(List<Song> songs) {
        List<String> out = new ArrayList<>();
        for (Song s : songs) out.add(s.id);
        return out;
    }

    /** The server's answer to check-collected, asked through the app's own API. */
    static boolean collected(String songId) throws Exception {
        // execute() runs the call synchronously on the test thread. The result is the server's
        // stored state, not the app's cached one.
        return RetrofitHttp.getService(MusicApi.class).checkSongCollected(songId).execute().body().data;
    }

    @Test
    public void favouritesTabListsSongsAndListsAndPlaysAll() throws Exception {
        FavoriteWrapFragment wrap = openFavorites();
        FavoriteSongFragment songs = child(wrap, FavoriteSongFragment.class);
        assertTrue(Host.idleUntil(() -> songs.adapter.getData().size() == 2, 10_000));
        assertEquals(List.of("s1", "s5"), ids(songs.adapter.getData()));
        // The play-all label counts the rows: two seeded favourites give 共2首.
        assertEquals("全部播放 (共2首)", songs.tvPlayAll.getText().toString());
        FavoriteSongFormFragment forms = child(wrap, FavoriteSongFormFragment.class);
        assertTrue(Host.idleUntil(() -> forms.adapter.getData().size() == 1, 10_000));
        assertEquals("午后民谣", forms.adapter.getData().get(0).name);
        List<String> tabs = Host.texts(wrap.slidingTabs);
        // Tab titles carry their counts. Passing the actual titles as the message shows them when
        // the check fails.
        assertTrue(tabs.toString(), tabs.contains("收藏的歌曲(2)") && tabs.contains("收藏的歌单(1)"));

        tap(songs.tvPlayAll);
        SongPlayer player = SongPlayer.getInstance();
        // Play all starts with the first row and queues the favourites in row order.
        assertTrue(Host.idleUntil(player::isMediaPlaying, 10_000));
        assertEquals("s1", player.getCurrentSong().id);
        assertEquals(List.of("s1", "s5"), ids(player.getPlaylist()));
    }

    @Test
    public void favouriteFromSongActionsAndUnfavouriteFromTheTab() throws Exception {
        FavoriteWrapFragment wrap = openFavorites();
        FavoriteSongFragment songs = child(wrap, FavoriteSongFragment.class);
        assertTrue(Host.idleUntil(() -> songs.adapter.getData().size() == 2, 10_000));

        // A hit song of the Discover feed, not yet a favourite: its actions offer 收藏, no delete.
        LoggedInScreens.discoverSongAction(main, "故乡的云");
        // Both popups are looked up by type among those shown over main.
        SongActionPopup actions = popup(main, SongActionPopup.class);
        // Opened outside the Favourites tab, the actions hide delete.
        assertEquals(View.GONE, actions.tvDelete.getVisibility());
        // Waiting is needed because the favourite label may not be set yet when the popup first
        // appears.
        assertTrue(Host.idleUntil(() -> "收藏".contentEquals(actions.tvFavorite.getText()), 10_000));
        tap(actions.tvFavorite);
        assertTrue(Host.idleUntil(() -> songs.adapter.getData().size() == 3, 10_000));
        assertTrue(actions.isDismiss());
        // A new favourite is inserted at the top: s10 comes before the existing s1 and s5, and the
        // popup has closed.
        assertEquals(List.of("s10", "s1", "s5"), ids(songs.adapter.getData()));
        assertEquals("全部播放 (共3首)", songs.tvPlayAll.getText().toString());
        assertTrue(collected("s10"));

        // In the tab, a row's actions (favourites mode) offer delete, which cancels the favourite.
        tap(main.navView.findViewById(R.id.nav_collection));
        Host.idle(100);
        // Row 0 is s10 after the step above, so its option button opens that song's actions in
        // favourites mode.
        tap(row(songs.recyclerView, 0).findViewById(R.id.option_btn));
        SongActionPopup rowActions = popup(main, SongActionPopup.class);
        assertEquals(View.VISIBLE, rowActions.tvDelete.getVisibility());
        assertTrue(Host.idleUntil(() -> "取消收藏".contentEquals(rowActions.tvFavorite.getText()), 10_000));
        tap(rowActions.tvDelete);
        assertTrue(Host.idleUntil(() -> songs.adapter.getData().size() == 2, 10_000));
        assertEquals(List.of("s1", "s5"), ids(songs.adapter.getData()));
        assertEquals("全部播放 (共2首)", songs.tvPlayAll.getText().toString());
        // The tab title's count drops along with the rows.
        assertTrue(Host.texts(wrap.slidingTabs).contains("收藏的歌曲(2)"));
        assertFalse(collected("s10"));
    }

    @Test
    public void batchSelectDownloadAndDelete() throws Exception {
        FavoriteWrapFragment wrap = openFavorites();
        FavoriteSongFragment songs = child(wrap, FavoriteSongFragment.class);
        assertTrue(Host.idleUntil(() -> songs.adapter.getData().size() == 2, 10_000));
        tap(songs.rootView.findViewById(R.id.tv_batch));
        CollectionManagementPopup batch = popup(main, CollectionManagementPopup.class);
        assertEquals("我的收藏", batch.tvTitle.getText().toString());
        // Nothing picked: delete and download can't be tapped.
        assertFalse(batch.llDelete.isClickable());
        assertFalse(batch.llDownload.isClickable());

        // A tap on a row ticks it, a second tap unticks it.
        tapRow(batch.listView, 1);
        assertTrue(batch.llDelete.isClickable());
        assertEquals(1, batch.listView.getCheckedItemCount());
        tapRow(batch.listView, 1);
        assertEquals(0, batch.listView.getCheckedItemCount());
        assertFalse(batch.llDelete.isClickable());
        // One song ticked is downloaded alone.
        tapRow(batch.listView, 1);
        tap(batch.llDownload);
        // Downloads are kept as a JSON list under STORE_DOWNLOAD_SONG. The anonymous TypeToken
        // subclass carries the List<Song> type for Gson.
        List<Song> one = PrefsUtils.getObject("STORE_DOWNLOAD_SONG", new TypeToken<List<Song>>() {
        }.getType());
        assertEquals(List.of("s5"), ids(one));
        // Ticking a single row does not tick select-all.
        assertFalse(batch.cboxAll.isChecked());
        assertEquals("全选", batch.cboxAll.getText().toString());
        // Each select-all press toggles every row and swaps the label between 全选 and 取消全选.
        pressed(batch.cboxAll);
        assertEquals(2, batch.listView.getCheckedItemCount());
        assertEquals("取消全选", batch.cboxAll.getText().toString());
        pressed(batch.cboxAll);
        assertEquals(0, batch.listView.getCheckedItemCount());
        assertFalse(batch.llDelete.isClickable());
        // A third press leaves both rows ticked for the download and delete below.
        pressed(batch.cboxAll);

        // Download keeps the popup open and stores both songs after s5's first entry.
        tap(batch.llDownload);
        // Unlike delete, download does not dismiss the popup.
        assertTrue(batch.isShow());
        List<Song> stored = PrefsUtils.getObject("STORE_DOWNLOAD_SONG", new TypeToken<List<Song>>() {
        }.getType());
        // Entries are appended without removing duplicates, so s5 appears twice: once from the
        // single download and again after s1.
        assertEquals(List.of("s5", "s1", "s5"), ids(stored));

        tap(batch.llDelete);
        // Delete closes the popup once the server call finishes, so the test waits on isDismiss.
        assertTrue(Host.idleUntil(batch::isDismiss, 10_000));
        assertTrue(songs.adapter.getData().isEmpty());
        assertEquals("全部播放 (共0首)", songs.tvPlayAll.getText().toString());
        // Both songs must also be removed on the server, not only from the rows.
        assertFalse(collected("s1"));
        assertFalse(collected("s5"));
    }

    @Test
    public void favouriteAndUnfavouriteFromThePlayer() throws Exception {
        FavoriteWrapFragment wrap = openFavorites();
        FavoriteSongFragment songs = child(wrap, FavoriteSongFragment.class);
        assertTrue(Host.idleUntil(() -> songs.adapter.getData().size() == 2, 10_000));
        // The host's part: room for the song cache, and a long track so it plays on while the test waits.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalCacheDir() + "/music", 100_000, 100_000, 100_000);

        // The Me tab's collected list 午后民谣 (s2, s4, s10, s6): its first song plays, the bar opens the player.
        tap(main.navView.findViewById(R.id.nav_me));
        // Index 2 of main.fragments is the Me tab, and its pager's first page holds the collected
        // lists.
        MeSongListFragment collected = (MeSongListFragment) ((MeFragment2) main.fragments.get(2)).pagerAdapter.getFragments().get(0);
        assertTrue(Host.idleUntil(() -> collected.songs.size() == 1, 10_000));
        // Tapping the collected list opens PlayerBarActivity, which shows that list's songs.
        tap(row(collected.recyclerView, 0));
        PlayerBarActivity bar = LoggedInScreens.startedBarActivity(main).get();
        SongListFragment list = LoggedInScreens.fragment(bar, SongListFragment.class);
        // The list holds four songs: s2, s4, s10 and s6.
        assertTrue(Host.idleUntil(() -> list.adapter.getData().size() == 4, 10_000));
        // Row 1 plays s2, the list's first song, as the assertion below checks.
        tap(row(list.recyclerView, 1));
        SongPlayer player = SongPlayer.getInstance();
        assertTrue(Host.idleUntil(player::isMediaPlaying, 10_000));
        assertEquals("s2", player.getCurrentSong().id);
        // Tapping the player bar opens the full player inside the same activity.
        tap(LoggedInScreens.fragment(bar, PlayerBarFragment.class).rootView);
        Host.idle(500);
        PlayerWrapFragment wrapPlayer = LoggedInScreens.fragment(bar, PlayerWrapFragment.class);
        PlayerFragment page = null;
        // Several PlayerFragment pages can be alive at once. Only the resumed one showing s2 is
        // the page the user sees.
        for (Fragment f : wrapPlayer.getChildFragmentManager().getFragments()) {
            if (f instanceof PlayerFragment && f.isResumed() && "s2".equals(((PlayerFragment) f).song.id)) page = (PlayerFragment) f;
        }
        assertEquals("晴天的风", page.tvName.getText().toString());
        View favourite = page.ibFavorite;
        // s2 is not yet a favourite, so the button starts unselected.
        assertFalse(favourite.isSelected());

        // Favourite: the server holds it and the Favourites tab below reloads with it first.
        tap(favourite);
        // The button is selected as soon as it is tapped, before the server answers.
        assertTrue(favourite.isSelected());
        assertTrue(Host.idleUntil(() -> songs.adapter.getData().size() == 3, 10_000));
        // The Favourites tab reloads behind the player with s2 at the top.
        assertEquals(List.of("s2", "s1", "s5"), ids(songs.adapter.getData()));
        assertTrue(collected("s2"));

        // Unfavourite: gone at the server and from the tab's rows.
        tap(favourite);
        // A second tap clears the selection, and the song leaves both the server and the tab.
        assertFalse(favourite.isSelected());
        assertTrue(Host.idleUntil(() -> songs.adapter.getData().size() == 2, 10_000));
        assertEquals(List.of("s1", "s5"), ids(songs.adapter.getData()));
        assertFalse(collected("s2"));
    }

    /** A user's tap on the box: pressed while it clicks. */
    static void pressed(View box) {
        // The box is held pressed around the click, as during a real touch. The pressed state is
        // cleared afterwards, so later presses start from the same state.
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
    }
}
