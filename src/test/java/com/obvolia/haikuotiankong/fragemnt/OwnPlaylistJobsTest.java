/*
 * Drives the Me tab of MainActivity2 against the stub server to create, rename and delete a
 * playlist, uncollect a collected list, and add songs to lists and remove one. Each test launches
 * the logged-in app itself and sets main, which the helpers use. me selects the tab and a pager
 * page, and lists returns the fragment for that page. serverPlaylists and serverSongs ask the
 * server through the app's MusicApi, so every change seen on screen is also checked where it is
 * stored. typeInto fills and confirms whichever SingleInputDialog is showing.
 */
package com.obvolia.haikuotiankong.fragemnt;

import static com.obvolia.haikuotiankong.LoggedInScreens.popup;
import static com.obvolia.haikuotiankong.LoggedInScreens.row;
import static com.obvolia.haikuotiankong.LoggedInScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.obvolia.haikuotiankong.Host;
import com.obvolia.haikuotiankong.HostedJobs;
import com.obvolia.haikuotiankong.LoggedInScreens;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.MainActivity2;
import com.obvolia.haikuotiankong.activity.PlayerBarActivity;
import com.obvolia.haikuotiankong.dialog.SingleInputDialog;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.popup.ChoiceSongFormPopup;
import com.obvolia.haikuotiankong.popup.SongActionPopup;
import com.obvolia.haikuotiankong.popup.SongFormActionPopup;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.net.api.MusicApi;

/** Own and collected playlists. */
public class OwnPlaylistJobsTest extends HostedJobs {
    MainActivity2 main;

    /** The Me tab, on its page of lists the user made (0) or collected (1 → index 0). */
    MeFragment2 me(int page) {
        tap(main.navView.findViewById(R.id.nav_me));
        Host.idle(100);
        // The Me tab is taken to be at index 2 of the activity's fragments; the cast fails if it
        // is not.
        MeFragment2 me = (MeFragment2) main.fragments.get(2);
        // In these tests, page 1 holds the lists the user made (its tab reads 自建歌单) and page 0
        // holds the collected ones.
        me.viewPager.setCurrentItem(page);
        Host.idle(100);
        return me;
    }

    static MeSongListFragment lists(MeFragment2 me, int page) {
        // The pager adapter's fragment list is indexed the same way as the pager pages, so
        // lists(me, 1) is the own-lists fragment.
        return (MeSongListFragment) me.pagerAdapter.getFragments().get(page);
    }

    /** The user's own playlists as the server holds them, asked through the app's own API. */
    static List<SongForm> serverPlaylists() throws Exception {
        // Runs synchronously with execute() and reads only page 1 with a size of 100, so the tests
        // expect at most that many lists.
        return RetrofitHttp.getService(MusicApi.class).getPlaylistPage(1, 100).execute().body().data.records;
    }

    static List<String> serverSongs(String playlistId) throws Exception {
        List<String> out = new ArrayList<>();
        // Ids are kept in the order the server returns them, and the tests compare them in that
        // order (for example s10 added before s1).
        for (Song s : RetrofitHttp.getService(MusicApi.class).getPlaylistSongPage(playlistId, 1, 100).execute().body().data.records) {
            out.add(s.id);
        }
        return out;
    }

    static SingleInputDialog typeInto(String text) {
        // Acts on the most recent dialog, so the dialog it is meant for must already be open.
        SingleInputDialog dialog = (SingleInputDialog) ShadowDialog.getLatestDialog();
        dialog.editContent.setText(text);
        tap(dialog.tvOk);
        // The wait lets the OK handler's request and any dismiss run; the dialog is returned so
        // callers can check whether it is still showing.
        Host.idle(300);
        return dialog;
    }

    @Test
    public void createOpenRenameAndDeleteAPlaylist() throws Exception {
        main = LoggedInScreens.launchLoggedIn();
        MeFragment2 me = me(1);
        assertEquals(View.VISIBLE, me.ivMoreBtn.getVisibility());
        // own.songs holds the fragment's playlist rows (SongForm entries with a name and a song
        // count), not songs.
        MeSongListFragment own = lists(me, 1);

        // A blank name is not sent: the dialog stays and the server has no list.
        tap(me.ivMoreBtn);
        // A name of only spaces keeps the dialog open, and the next check confirms nothing reached
        // the server.
        assertTrue(typeInto("   ").isShowing());
        assertTrue(serverPlaylists().isEmpty());
        SingleInputDialog create = typeInto("跑步");
        assertTrue(Host.idleUntil(() -> !create.isShowing(), 10_000));
        assertEquals(1, own.songs.size());
        assertEquals("跑步", own.songs.get(0).name);
        // The tab texts are passed as the failure message, so a mismatch shows what the tabs
        // actually read.
        assertTrue(Host.texts(me.slidingTabs).toString(), Host.texts(me.slidingTabs).contains("自建歌单 1"));
        assertEquals("跑步", serverPlaylists().get(0).name);

        // Open it: an empty list, so play-all plays nothing.
        tap(row(own.recyclerView, 0));
        // Tapping the row starts PlayerBarActivity; startedBarActivity builds it from that intent
        // so its fragment can be read.
        ActivityController<PlayerBarActivity> bar = LoggedInScreens.startedBarActivity(main);
        SelfCreateSongListFragment detail = LoggedInScreens.fragment(bar.get(), SelfCreateSongListFragment.class);
        assertEquals("跑步", detail.tvTitle.getText().toString());
        assertEquals("全部播放（0）", detail.playAllText.getText().toString());

        // Rename through the header's edit button.
        tap(detail.headerView.findViewById(R.id.buttonEdit));
        // The rename dialog opens prefilled with the current name.
        assertEquals("跑步", ((SingleInputDialog) ShadowDialog.getLatestDialog()).editContent.getText().toString());
        SingleInputDialog rename = typeInto("晨跑");
        assertTrue(Host.idleUntil(() -> !rename.isShowing(), 10_000));
        assertEquals("晨跑", detail.tvTitle.getText().toString());
        assertEquals("晨跑", ((TextView) detail.headerView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("晨跑", serverPlaylists().get(0).name);
        // The Me list picks up the new name later than the detail screen does, so it is waited for
        // separately.
        assertTrue(Host.idleUntil(() -> "晨跑".equals(own.songs.get(0).name), 10_000));

        // Its actions in the Me list delete it.
        tap(row(own.recyclerView, 0).findViewById(R.id.iv_more));
        SongFormActionPopup actions = popup(main, SongFormActionPopup.class);
        // In this popup the same tvFavorite view is the delete entry for a list the user made; for
        // a collected list it reads 取消收藏 instead.
        TextView delete = actions.findViewById(R.id.tvFavorite);
        assertEquals("删除歌单", delete.getText().toString());
        tap(delete);
        assertTrue(Host.idleUntil(own.songs::isEmpty, 10_000));
        assertTrue(serverPlaylists().isEmpty());
    }

    @Test
    public void uncollectACollectedList() throws Exception {
        main = LoggedInScreens.launchLoggedIn();
        MeFragment2 me = me(0);
        MeSongListFragment collected = lists(me, 0);
        assertTrue(Host.idleUntil(() -> collected.songs.size() == 1, 10_000));
        assertEquals("午后民谣", collected.songs.get(0).name);
        tap(row(collected.recyclerView, 0).findViewById(R.id.iv_more));
        SongFormActionPopup actions = popup(main, SongFormActionPopup.class);
        TextView favourite = actions.findViewById(R.id.tvFavorite);
        // The label is checked only after the popup has asked whether the list is collected, so
        // this waits for it.
        assertTrue(Host.idleUntil(() -> "取消收藏".contentEquals(favourite.getText()), 10_000));
        tap(favourite);
        assertTrue(Host.idleUntil(collected.songs::isEmpty, 10_000));
        assertTrue(Host.texts(me.slidingTabs).contains("收藏歌单 0"));
        // Confirms on the server that c2 is no longer collected, not just removed from the screen.
        assertFalse(RetrofitHttp.getService(MusicApi.class).checkCollectionCollected("c2").execute().body().data);
    }

    @Test
    public void addSongsToListsAndRemoveOne() throws Exception {
        main = LoggedInScreens.launchLoggedIn();
        // A new list made from the add-to-list popup gets the song.
        LoggedInScreens.discoverSongAction(main, "故乡的云");
        tap(popup(main, SongActionPopup.class).findViewById(R.id.tvAddToSongForm));
        ChoiceSongFormPopup choice = popup(main, ChoiceSongFormPopup.class);
        // This entry opens a SingleInputDialog, which typeInto fills; confirming it creates the
        // list and adds the current song.
        tap(choice.findViewById(R.id.cons_new_create_song_form));
        typeInto("夜跑");
        assertTrue(Host.idleUntil(choice::isDismiss, 10_000));
        // The new list is the only one on the server, so index 0 is it; 故乡的云 shows up there as
        // s10.
        String id = serverPlaylists().get(0).id;
        assertEquals(List.of("s10"), serverSongs(id));

        // Another song picks the list by its row.
        LoggedInScreens.discoverSongAction(main, "海阔天空");
        tap(popup(main, SongActionPopup.class).findViewById(R.id.tvAddToSongForm));
        ChoiceSongFormPopup pick = popup(main, ChoiceSongFormPopup.class);
        assertTrue(Host.idleUntil(() -> pick.songForms.size() == 1, 10_000));
        View listRow = row(pick.recyclerView, 0);
        // The row's count 1首 reflects the one song from the first add.
        assertEquals("1首", ((TextView) listRow.findViewById(R.id.tv_count)).getText().toString());
        tap(listRow);
        assertTrue(Host.idleUntil(pick::isDismiss, 10_000));
        // The second song is appended after the first.
        assertEquals(List.of("s10", "s1"), serverSongs(id));

        // A song already in the list: the server refuses and the popup stays; 我喜欢 favourites it.
        LoggedInScreens.discoverSongAction(main, "故乡的云");
        tap(popup(main, SongActionPopup.class).findViewById(R.id.tvAddToSongForm));
        ChoiceSongFormPopup again = popup(main, ChoiceSongFormPopup.class);
        assertTrue(Host.idleUntil(() -> again.songForms.size() == 1, 10_000));
        tap(row(again.recyclerView, 0));
        // Nothing on screen changes when the server refuses, so a fixed wait is used before
        // checking that the popup is still shown.
        Host.idle(1000);
        assertTrue(again.isShow());
        assertEquals(List.of("s10", "s1"), serverSongs(id));
        // 我喜欢 favourites the song instead of adding it to the list; checkSongCollected confirms
        // this for s10.
        tap(again.findViewById(R.id.cons_my_like));
        assertTrue(Host.idleUntil(again::isDismiss, 10_000));
        assertTrue(RetrofitHttp.getService(MusicApi.class).checkSongCollected("s10").execute().body().data);

        // The list's page shows both; a row's actions (own list mode) remove one from it.
        MeSongListFragment own = lists(me(1), 1);
        assertTrue(Host.idleUntil(() -> own.songs.size() == 1 && own.songs.get(0).songNums == 2, 10_000));
        tap(row(own.recyclerView, 0));
        ActivityController<PlayerBarActivity> bar = LoggedInScreens.startedBarActivity(main);
        SelfCreateSongListFragment detail = LoggedInScreens.fragment(bar.get(), SelfCreateSongListFragment.class);
        assertTrue(Host.idleUntil(() -> detail.adapter.getData().size() == 2, 10_000));
        assertEquals("全部播放（2）", detail.playAllText.getText().toString());
        // The row at position 1 holds s10, since s1 is what remains after the delete.
        tap(row(detail.recyclerView, 1).findViewById(R.id.option_btn));
        SongActionPopup rowActions = popup(bar.get(), SongActionPopup.class);
        // The delete entry must be visible in this popup for a row of the user's own list.
        assertEquals(View.VISIBLE, rowActions.tvDelete.getVisibility());
        tap(rowActions.tvDelete);
        assertTrue(Host.idleUntil(() -> detail.adapter.getData().size() == 1, 10_000));
        assertEquals("全部播放（1）", detail.playAllText.getText().toString());
        // The server keeps only s1, which matches the 全部播放（1） count on screen.
        assertEquals(List.of("s1"), serverSongs(id));
    }
}
