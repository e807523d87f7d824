package com.obvolia.haikuotiankong.fragemnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obvolia.haikuotiankong.Host;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.MainActivity2;
import com.obvolia.haikuotiankong.activity.PlayerBarActivity;
import com.obvolia.haikuotiankong.activity.SongListActivity;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.entity.User;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.event.PlayStateEvent;
import app.net.api.MusicApi;
import app.player.SongPlayer;

/** Opening a song list from Discover, the daily lists and a list link. */
public class SongListJobsTest extends DiscoverFeedJobs {

    /** The row of the feed at adapter position, laid out. */
    View feedRow(int position) {
        // The first layout gives the list a size so scrollToPosition can act, and the second
        // layout binds the row scrolled into view. A position with no holder throws a
        // NullPointerException here.
        RecyclerView list = discover.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.scrollToPosition(position);
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The PlayerBarActivity the last click started, created, and the SongListFragment it shows. */
    static SongListFragment openedList(Activity from) {
        // The click must already have asked from to start the PlayerBarActivity that shows the
        // list.
        return ThemeJobsTest.opened(from, SongListFragment.class);
    }

    static List<String> names(List<Song> songs) {
        List<String> out = new ArrayList<>();
        for (Song s : songs) out.add(s.songName);
        return out;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void hotCardOpensListWithSongsAndPlaysAll() throws Exception {
        openDiscover();
        // The hot card's first list is the hottest, c1.
        View firstOfHot = ((ViewGroup) feedRow(1).findViewById(R.id.lists)).getChildAt(0);
        assertEquals("摇滚不死", text(firstOfHot, R.id.name));
        firstOfHot.performClick();
        SongListFragment list = openedList(main);
        // Songs and the list's own details may arrive separately, so the wait covers both the
        // three songs and a positive collected count.
        assertTrue(Host.idleUntil(() -> list.adapter.getData().size() == 3 && list.songForm.collectedAmount > 0, 10_000));
        assertEquals(List.of("海阔天空", "远方的信", "夜航星"), names(list.adapter.getData()));
        assertEquals("摇滚不死", text(list.headerView, R.id.playlist_name));
        assertEquals("热血摇滚精选", text(list.headerView, R.id.description));
        assertEquals("全部播放（3）", list.playAllText.getText().toString());
        // The comment count fills in later than the rest of the header, so the wait is for any
        // text before checking its value.
        assertTrue(Host.idleUntil(() -> !text(list.headerView, R.id.tv_comment_amount).isEmpty(), 5_000));
        assertEquals("1", text(list.headerView, R.id.tv_comment_amount));

        // Play all starts at the first song, s1, and puts all three songs in the playlist.
        list.playAllText.performClick();
        SongPlayer player = SongPlayer.getInstance();
        assertTrue(Host.idleUntil(player::isMediaPlaying, 10_000));
        assertEquals("s1", player.getCurrentSong().id);
        assertEquals(3, player.getPlaylist().size());
    }

    @Test
    public void bannerOpensItsList() throws Exception {
        openDiscover();
        ViewPager pager = header().findViewById(R.id.bannerViewPager);
        assertTrue(Host.idleUntil(() -> pager.getAdapter() != null, 5_000));
        // The pager's page 1 is the first banner, c10.
        pager.setCurrentItem(1, false);
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 720, 300);
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = pager.getChildAt(i);
        }
        assertNotNull(page);
        page.performClick();
        SongListFragment list = openedList(main);
        assertTrue(Host.idleUntil(() -> list.adapter.getData().size() > 0, 10_000));
        assertEquals("c10", list.songForm.id);
    }

    /** A logged-in user collects the list, then uncollects it; the server holds each state. */
    @Test
    public void loggedInUserCollectsAndUncollectsList() throws Exception {
        // This test logs in before Discover loads, so it sets main and discover itself instead of
        // calling openDiscover. feedRow and openedList rely on those fields.
        main = (MainActivity2) Host.launch().get();
        User user = Host.login("demo");
        assertNotNull(user);
        discover = (DiscoverFragment3) main.fragments.get(0);
        // More than one feed entry must exist before row 1 can be laid out.
        assertTrue(Host.idleUntil(() -> discover.songFormAdapter.getData().size() > 1, 10_000));
        ((ViewGroup) feedRow(1).findViewById(R.id.lists)).getChildAt(0).performClick();
        SongListFragment list = openedList(main);
        TextView favorite = list.headerView.findViewById(R.id.tvFavoritedAmount);
        // favorited stays null until the user's state for the list has loaded, and the button is
        // only checked after that.
        assertTrue(Host.idleUntil(() -> list.songForm.favorited != null, 10_000));
        assertFalse(favorite.isSelected());
        assertEquals("320", favorite.getText().toString());

        // Each tap flips both the button and the server state, and the shown count moves from 320
        // to 321 on collect.
        favorite.performClick();
        assertTrue("collected", Host.idleUntil(favorite::isSelected, 10_000));
        assertTrue(collectedOnServer("c1"));
        assertEquals("321", favorite.getText().toString());

        favorite.performClick();
        assertTrue("uncollected", Host.idleUntil(() -> !favorite.isSelected(), 10_000));
        assertFalse(collectedOnServer("c1"));
    }

    /**
     * The check runs synchronously against the server, and body().data is unboxed, so a missing
     * body or null data throws.
     */
    static boolean collectedOnServer(String id) throws Exception {
        return RetrofitHttp.getService(MusicApi.class).checkCollectionCollected(id).execute().body().data;
    }

    @Test
    public void dailyRecommendAndDailyUpdateLists() throws Exception {
        openDiscover();
        header().findViewById(R.id.frLayHotList).performClick();
        SongListFragment daily = openedList(main);
        // listType 1 marks the daily recommend list and 2 the daily update list. Only the update
        // list shows today's date as dd/MM.
        assertEquals(1, daily.listType);
        assertTrue(Host.idleUntil(() -> daily.adapter.getData().size() > 0, 10_000));
        assertEquals(daily.songForm.name, text(daily.headerView, R.id.playlist_name));
        assertEquals("全部播放（" + daily.adapter.getData().size() + "）", daily.playAllText.getText().toString());

        header().findViewById(R.id.btnColor).performClick();
        SongListFragment update = openedList(main);
        assertEquals(2, update.listType);
        assertTrue(Host.idleUntil(() -> update.adapter.getData().size() > 0, 10_000));
        assertEquals(update.songForm.name, text(update.headerView, R.id.playlist_name));
        assertEquals(new SimpleDateFormat("dd/MM").format(new Date()), text(update.headerView, R.id.tv_current_date));
    }

    /** A link haikuotiankong://songlist?id=… opens SongListActivity with that list (the browser's part). */
    @Test
    public void linkOpensSongListActivity() throws Exception {
        Host.grantPermissions();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("haikuotiankong://songlist?id=c3"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager shows the manifest maps a browsable view of this
        // link to SongListActivity. The activity is then built by hand with the same intent.
        String target = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name;
        assertEquals(SongListActivity.class.getName(), target);
        SongListActivity activity = Robolectric.buildActivity(SongListActivity.class, link).setup().get();
        assertTrue(Host.idleUntil(() -> activity.adapter != null && activity.adapter.getData().size() == 3, 10_000));
        assertEquals("深夜电子", activity.tvName.getText().toString());
        assertEquals("夜里听的电子乐", activity.tvIntro.getText().toString());
        assertEquals("全部播放（3）", activity.tvPlaylist.getText().toString());
    }

    /** A link whose list has not come (its load failed): a change of a song's flags is taken without an error. */
    @Test
    public void linkWithoutItsListTakesSongFlags() throws Exception {
        // The next request for collection/c3 fails, so the activity starts with no list loaded.
        Host.startServer().failNext("collection/c3", null);
        Robolectric.buildActivity(SongListActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("haikuotiankong://songlist?id=c3"))).setup();
        Host.idle(500);
        // A PlayStateEvent with a null song is posted to the list. An exception thrown in a
        // subscriber would show as an error logged under the EventBus tag.
        EventBus.getDefault().post(new PlayStateEvent(null, true));
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().noneMatch(l -> l.type == Log.ERROR));
    }

    /** A guest's tap on collect asks for a login and changes nothing on the server. */
    @Test
    public void guestTapOnCollectAsksToLogIn() throws Exception {
        // openDiscover here has no login, so the collect tap comes from a guest.
        openDiscover();
        ((ViewGroup) feedRow(1).findViewById(R.id.lists)).getChildAt(0).performClick();
        SongListFragment list = openedList(main);
        assertTrue(Host.idleUntil(() -> list.songForm.collectedAmount > 0, 10_000));
        list.headerView.findViewById(R.id.tvFavoritedAmount).performClick();
        Activity bar = list.getActivity();
        // The login prompt counts as shown when either its WeChat text or its wxLoginTv view
        // appears.
        assertTrue("login popup", Host.idleUntil(() -> Host.findText(bar.getWindow().getDecorView(), "微信登录") != null
                || bar.getWindow().getDecorView().findViewById(R.id.wxLoginTv) != null, 5_000));
        assertFalse(list.headerView.findViewById(R.id.tvFavoritedAmount).isSelected());
    }
}
