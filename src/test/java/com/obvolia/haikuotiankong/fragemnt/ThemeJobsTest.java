package com.obvolia.haikuotiankong.fragemnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.obvolia.haikuotiankong.Host;
import com.obvolia.haikuotiankong.LoggedInScreens;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.OratationActivity;
import com.obvolia.haikuotiankong.activity.PlayerBarActivity;
import com.obvolia.haikuotiankong.entity.DiscoverListEntity;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.popup.IntroShowPopup;
import com.obvolia.haikuotiankong.popup.VideoFormFunPopup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The ranking and the theme screens the feed's cards open. */
public class ThemeJobsTest extends DiscoverFeedJobs {

    static void layout(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // measured again, so that the layout is not skipped
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    /** The feed's row at adapter position (the header is row 0), laid out. */
    View feedRow(int position) {
        if (discover.songFormAdapter.getData().size() < 7) {
            layout(discover.recyclerView, discover.songFormAdapter.getItemCount() - 1);
            assertTrue(Host.idleUntil(() -> discover.songFormAdapter.getData().size() == 7, 10_000));
        }
        RecyclerView list = discover.recyclerView;
        layout(list, list.getAdapter().getItemCount() - 1);
        Host.idle(200); // a load-more the end started may answer and change the rows
        layout(list, position);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, h);
        return h.itemView;
    }

    /** The PlayerBarActivity the last click started, created, and the fragment of that type it shows. */
    static <T extends Fragment> T opened(Activity from, Class<T> fragment) {
        return LoggedInScreens.fragment(LoggedInScreens.startedBarActivity(from).get(), fragment);
    }

    static List<String> formNames(BaseQuickAdapter<SongForm, ?> adapter) {
        List<String> out = new ArrayList<>();
        for (SongForm f : adapter.getData()) out.add(f.name);
        return out;
    }

    @Test
    public void rankingShowsFirstRankWithTopSongsAndOthers() throws Exception {
        openDiscover();
        header().findViewById(R.id.btnRank).performClick();
        RankListFragment rank = opened(main, RankListFragment.class);
        assertTrue(Host.idleUntil(() -> rank.llSongs.getChildCount() == 3, 10_000));
        assertEquals("经典老歌", rank.tvRankName.getText().toString());
        assertEquals(2, rank.gridView.getAdapter().getCount());
        assertTrue(((TextView) rank.llSongs.getChildAt(0)).getText().toString().endsWith("故乡的云"));

        rank.llFirstRank.performClick();
        SongListFragment list = opened(rank.getActivity(), SongListFragment.class);
        assertEquals("c5", list.songForm.id);
        // The grid holds the rankings after the first: its first cell is the second ranking.
        rank.gridView.performItemClick(null, 0, 0);
        SongListFragment second = opened(rank.getActivity(), SongListFragment.class);
        assertEquals("c1", second.songForm.id);
    }

    @Test
    public void themeCardsOpenTheirScreens() throws Exception {
        openDiscover();
        // The hot card opens the paged grid of hottest lists.
        feedRow(1).performClick();
        HotRecommendFragment hot = opened(main, HotRecommendFragment.class);
        assertTrue(Host.idleUntil(() -> hot.adapter.getData().size() == 10, 10_000));

        // A series card: its intro opens IntroShowPopup; the card opens the series with its lists.
        View series = feedRow(3);
        series.findViewById(R.id.intro).performClick();
        Host.idle(300);
        assertNotNull("intro popup", find(main.getWindow().getDecorView(), IntroShowPopup.class));
        series.performClick();
        HaveHeaderSongBillFragment bill = opened(main, HaveHeaderSongBillFragment.class);
        assertTrue(Host.idleUntil(() -> bill.adapter.getData().size() == 4, 10_000));
        assertEquals(List.of("现场视频：远行乐队", "MV：晴天的风", "录音棚花絮", "经典老歌"), formNames(bill.adapter));

        // A classify card: one tab per category.
        feedRow(4).performClick();
        SongClassifyFragment classify = opened(main, SongClassifyFragment.class);
        assertTrue(Host.idleUntil(() -> classify.adapter.getCount() == 3, 10_000));

        // A timeline card: lists grouped by date, the date on each group's first row.
        feedRow(5).performClick();
        TimeLineSongListFragment timeline = opened(main, TimeLineSongListFragment.class);
        assertTrue(Host.idleUntil(() -> timeline.adapter.getData().size() > 0, 10_000));
        assertTrue(timeline.adapter.getData().get(0).showDate);
    }

    /** Cards bound again to entries that lack what they showed: the old video and lists go. */
    @Test
    public void reboundCardsDropWhatTheirEntriesLack() throws Exception {
        openDiscover();
        View series = feedRow(3), classify = feedRow(4);
        DiscoverListEntity seriesEntry = discover.songFormAdapter.getData().get(2);
        DiscoverListEntity classifyEntry = discover.songFormAdapter.getData().get(3);
        seriesEntry.coverVideoUrl = null;
        classifyEntry.collectionList = null;
        discover.songFormAdapter.notifyDataSetChanged();
        assertSame(series, feedRow(3));
        assertSame(classify, feedRow(4));

        // The series card without a video: a tap on its cover plays nothing.
        View cover = series.findViewById(R.id.cover_view);
        cover.performClick();
        assertEquals(View.VISIBLE, cover.getVisibility());
        // The classify card without lists shows none of the four it showed.
        ViewGroup lists = classify.findViewById(R.id.lists);
        for (int i = 0; i < 4; i++) assertEquals("slot " + i, View.GONE, lists.getChildAt(i).getVisibility());
    }

    /** The list laid out to its end, until the page its footer asked for has answered. */
    static void scrollToEnd(RecyclerView list, BaseQuickAdapter<?, ?> adapter) {
        LoggedInScreens.layOut(list);
        assertTrue(Host.idleUntil(() -> !adapter.isLoading(), 10_000));
    }

    /** The ids of the lists the stand-in server holds under the theme or category of that id. */
    static List<String> serverLists(String id) {
        for (Object theme : ReflectionHelpers.<List<?>>getField(ReflectionHelpers.getField(Host.startServer(), "data"), "themes")) {
            if (id.equals(ReflectionHelpers.getField(theme, "id"))) return ReflectionHelpers.getField(theme, "collections");
            for (Object classify : ReflectionHelpers.<List<?>>getField(theme, "classifies")) {
                if (id.equals(ReflectionHelpers.getField(classify, "id"))) return ReflectionHelpers.getField(classify, "collections");
            }
        }
        throw new AssertionError("no " + id);
    }

    @Test
    public void classifyTabAsksAFailedPageAgainAndKeepsItsRowsOnReturn() throws Exception {
        // The first category (摇滚) holds 14 lists: a page of 12, then 2.
        List<String> rock = serverLists("k1");
        rock.addAll(List.of("c2", "c3", "c4", "c6", "c7", "c8", "c9", "c10", "c2", "c3", "c4", "c6"));
        openDiscover();
        feedRow(4).performClick();
        SongClassifyFragment classify = opened(main, SongClassifyFragment.class);
        assertTrue(Host.idleUntil(() -> classify.adapter.getCount() == 3, 10_000));
        SongClassifyInPagerFragment first = (SongClassifyInPagerFragment) classify.adapter.getItem(0);
        assertTrue(Host.idleUntil(() -> first.adapter != null && first.adapter.getData().size() == 12, 10_000));

        // The last tab and back: the first tab's view is built again, with the rows it had.
        classify.viewPager.setCurrentItem(2, false);
        Host.idle(300);
        classify.viewPager.setCurrentItem(0, false);
        assertNotNull(first.getView());
        assertTrue(Host.idleUntil(() -> first.adapter.getData().size() == 12, 10_000));

        // Page 2 fails once; scrolling to the end again asks for it again.
        Host.startServer().failNext("theme/classify/collection-list", 2);
        scrollToEnd(first.recyclerView, first.adapter);
        scrollToEnd(first.recyclerView, first.adapter);
        Host.idle(300);
        List<String> ids = new ArrayList<>();
        for (SongForm f : first.adapter.getData()) ids.add(f.id);
        assertEquals(rock, ids);
    }

    @Test
    public void timelineAsksAFailedPageAgain() throws Exception {
        openDiscover();
        feedRow(5).performClick();
        TimeLineSongListFragment timeline = opened(main, TimeLineSongListFragment.class);
        assertTrue(Host.idleUntil(() -> timeline.adapter.getData().size() >= 4, 10_000));
        Host.idle(1_000); // page 1 is asked twice at the start
        // The user pulls to refresh: page 1, two dated groups of 2 lists; page 2, the third
        // group's one list, fails once.
        Host.startServer().failNext("theme/classify-detail-list", 2);
        timeline.swipeRefreshLayout.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(timeline.swipeRefreshLayout, "mListener").onRefresh();
        assertTrue(Host.idleUntil(() -> !timeline.swipeRefreshLayout.isRefreshing(), 10_000));
        scrollToEnd(timeline.recyclerView, timeline.adapter);
        scrollToEnd(timeline.recyclerView, timeline.adapter);
        Host.idle(300);
        assertEquals(5, timeline.adapter.getData().size());
        assertEquals("c6", timeline.adapter.getData().get(4).id);
    }

    @Test
    public void videoListAsksAFailedPageAgain() throws Exception {
        // The video lists' theme holds 10: a page of 8, then 2; page 2 fails once.
        serverLists("t6").addAll(List.of("c7", "c8", "c9", "c7", "c8", "c9", "c7"));
        openDiscover();
        Host.startServer().failNext("theme/collection-list", 2);
        feedRow(7).performClick();
        VideoListFragment videos = opened(main, VideoListFragment.class);
        assertTrue(Host.idleUntil(() -> videos.adapter.getData().size() >= 8, 10_000));
        Host.idle(1_000); // the shown end asks for page 2
        scrollToEnd(videos.recyclerView, videos.adapter);
        scrollToEnd(videos.recyclerView, videos.adapter);
        Host.idle(300);
        assertEquals(10, videos.adapter.getData().size());
    }

    /** Page 2 of the hottest lists fails; the next load-more asks for page 2 again, not page 3. */
    @Test
    public void hotListAsksForAFailedPageAgain() throws Exception {
        Host.startServer().failNext("recommend-hottest", 2);
        openDiscover();
        feedRow(1).performClick();
        HotRecommendFragment hot = opened(main, HotRecommendFragment.class);
        assertTrue(Host.idleUntil(() -> hot.adapter.getData().size() == 10, 10_000));
        LoadMoreView footer = ReflectionHelpers.getField(hot.adapter, "mLoadMoreView");
        assertTrue("paging ends", Host.idleUntil(() -> {
            layout(hot.recyclerView, hot.adapter.getItemCount() - 1); // the user scrolls to the end
            return footer.getLoadMoreStatus() == LoadMoreView.STATUS_END;
        }, 10_000));
        assertEquals(2, hot.page); // page 2, empty, was the last page asked for
    }

    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void videoListOpensVideoSongListThatRotates() throws Exception {
        openDiscover();
        feedRow(7).performClick();
        ActivityController<PlayerBarActivity> listScreen = LoggedInScreens.startedBarActivity(main);
        VideoListFragment videos = LoggedInScreens.fragment(listScreen.get(), VideoListFragment.class);
        // The rows are in, and the first row's video has started (200 ms after them), as the user sees.
        assertTrue(Host.idleUntil(() -> videos.adapter.getData().size() == 3 && videos.playingLayout != null, 10_000));
        RecyclerView rows = videos.getView().findViewById(R.id.recyclerView);
        layout(rows, 0);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent intent = shadowOf(videos.getActivity()).getNextStartedActivity();
        assertEquals(OratationActivity.class.getName(), intent.getComponent().getClassName());
        listScreen.pause(); // Android's part: the list is paused before the new screen starts
        ActivityController<OratationActivity> c = Robolectric.buildActivity(OratationActivity.class, intent).setup();
        SongListVideoFragment video = LoggedInScreens.fragment(c.get(), SongListVideoFragment.class);
        assertTrue(Host.idleUntil(() -> video.quickAdapter != null && video.quickAdapter.getData().size() == 2, 10_000));
        assertEquals("全部播放（2）", video.playAllButton.getText().toString());
        assertEquals(View.VISIBLE, video.frameMiniView.getVisibility());

        // The share button opens the actions popup.
        video.headerView.findViewById(R.id.shareButton).performClick();
        Host.idle(300);
        VideoFormFunPopup popup = find(c.get().getWindow().getDecorView(), VideoFormFunPopup.class);
        assertNotNull("actions popup", popup);
        assertEquals(60, popup.collectCount);

        // The cover video plays a while; its full-window icon asks for landscape, and the turned
        // screen gives the list's place to the full-screen player, which goes on from there.
        assertTrue("cover video", Host.idleUntil(video.videoPlayer::isPlaying, 10_000));
        Host.idle(3_000);
        video.videoController.getIvFullWindow().performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, c.get().getRequestedOrientation());
        int saved = video.videoPlayer.player.getCurrentPosition();
        assertTrue("played " + saved, saved >= 2_000);
        Configuration land = new Configuration(c.get().getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        c.configurationChange(land);
        Host.idle(300);
        SongListVideoFragment full = LoggedInScreens.fragment(c.get(), SongListVideoFragment.class);
        assertEquals(View.VISIBLE, full.frameFullView.getVisibility());
        assertTrue("full screen plays", Host.idleUntil(full.videoPlayer::isPlaying, 10_000));
        int at = full.videoPlayer.player.getCurrentPosition();
        assertTrue(saved + " then " + at, at >= saved && at < saved + 5_000);
    }
}
