package com.obvolia.haikuotiankong.fragemnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.obvolia.haikuotiankong.Host;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.MainActivity2;
import com.obvolia.haikuotiankong.entity.DiscoverListEntity;
import com.obvolia.haikuotiankong.widget.videoCom.MyVideoFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import app.player.SongPlayer;

/** The Discover feed. */
public class DiscoverJobsTest extends DiscoverFeedJobs {

    static List<String> titles(List<DiscoverListEntity> data) {
        List<String> out = new ArrayList<>();
        for (DiscoverListEntity e : data) out.add(e.title);
        return out;
    }

    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    @Test
    public void feedShowsBannerHotCardThemesPagesAndRefreshes() throws Exception {
        openDiscover();
        // Page 1: the hot list first, then five of the six themes.
        assertEquals(List.of("热门推荐", "精选歌单", "音乐现场", "风格分类", "时光歌单", "热歌榜"),
                titles(discover.songFormAdapter.getData()).subList(0, 6));
        assertEquals(4, discover.songFormAdapter.getData().get(0).collectionList.size());
        ViewPager pager = header().findViewById(R.id.bannerViewPager);
        assertTrue(Host.idleUntil(() -> pager.getAdapter() != null, 5_000));
        assertEquals(5, pager.getAdapter().getCount()); // three banners and the two wrap-around copies

        // Scrolling to the end loads page 2 (the sixth theme), then an empty page 3 ends paging.
        RecyclerView list = discover.recyclerView;
        layout(list);
        list.scrollToPosition(discover.songFormAdapter.getItemCount() - 1);
        layout(list);
        assertTrue("page 2", Host.idleUntil(() -> discover.songFormAdapter.getData().size() == 7, 10_000));
        assertEquals("视频歌单", discover.songFormAdapter.getData().get(6).title);

        // Pull to refresh: the refresh listener reloads page 1, with the hot list once only.
        SwipeRefreshLayout swipe = discover.swipeRefreshLayout;
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(swipe, "mListener");
        swipe.setRefreshing(true);
        pull.onRefresh();
        assertTrue("refreshed", Host.idleUntil(() -> !swipe.isRefreshing()
                && discover.songFormAdapter.getData().size() >= 6, 10_000));
        List<String> titles = titles(discover.songFormAdapter.getData());
        assertEquals(List.of("热门推荐", "精选歌单"), titles.subList(0, 2));
        assertEquals(titles.indexOf("热门推荐"), titles.lastIndexOf("热门推荐"));
    }

    /** Page 2 fails; the next load-more asks for page 2 again, and its theme comes in. */
    @Test
    public void failedPageComesInOnTheNextLoadMore() throws Exception {
        Host.startServer().failNext("theme/list-detail", 2);
        openDiscover();
        RecyclerView list = discover.recyclerView;
        layout(list);
        list.scrollToPosition(discover.songFormAdapter.getItemCount() - 1);
        layout(list); // page 2 answers with a server error
        assertTrue("page 2", Host.idleUntil(() -> {
            layout(list); // the list, at its end again, asks for more
            return discover.songFormAdapter.getData().size() == 7;
        }, 10_000));
        assertEquals("视频歌单", discover.songFormAdapter.getData().get(6).title);
    }

    /** A video card that rests in view starts its cover video; scrolled away, it stops. */
    @Test
    public void videoCardPlaysInViewAndStopsWhenScrolledAway() throws Exception {
        openDiscover();
        RecyclerView list = discover.recyclerView;
        layout(list);
        list.scrollToPosition(discover.songFormAdapter.getItemCount() - 1);
        layout(list);
        assertTrue(Host.idleUntil(() -> discover.songFormAdapter.getData().size() == 7, 10_000));
        layout(list);
        int card = 7; // the header is row 0
        list.scrollToPosition(card);
        layout(list);
        list.scrollBy(0, -300); // the card rests below the search bar
        Host.idle(300);
        discover.checkVideoVisibility(); // as the list comes to rest
        List<MyVideoFrameLayout> started = new ArrayList<>();
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(card).itemView;
        for (int i = 0; i < row.getChildCount(); i++) {
            MyVideoFrameLayout v = row.getChildAt(i).findViewById(R.id.video_frame);
            if (v != null && v.isStarted()) started.add(v);
        }
        assertEquals("one video plays", 1, started.size());

        // Scrolled back up, the card leaves the screen's band and its video stops.
        for (int i = 0; i < 20; i++) list.scrollBy(0, -100);
        Host.idle(100);
        assertFalse(started.get(0).isStarted());
    }

    /** The round player: a tap plays a recommended song in wish mode, a second tap pauses it. */
    @Test
    public void wishPlayerPlaysThenPauses() throws Exception {
        openDiscover();
        View round = header().findViewById(R.id.frLayCircularPlayer);
        assertTrue("songs", Host.idleUntil(() -> round.getTag() != null, 10_000));
        round.performClick();
        SongPlayer player = SongPlayer.getInstance();
        assertTrue(Host.idleUntil(player::isMediaPlaying, 10_000));
        assertTrue(player.isWishMode());
        assertEquals(8, player.getPlaylist().size());
        assertEquals(player.getCurrentSong().songName,
                ((android.widget.TextView) header().findViewById(R.id.tvTitle)).getText().toString());

        round.performClick();
        assertTrue(Host.idleUntil(() -> !player.isPlaying(), 5_000));
    }

    /** With the server down the feed stays empty; once it is back, a pull loads it (the gate was released). */
    @Test
    public void failedLoadLeavesPullToRefreshWorking() throws Exception {
        Host.stopServer();
        main = (MainActivity2) Host.launch().get();
        discover = (DiscoverFragment3) main.fragments.get(0);
        Host.idle(2_000);
        assertTrue(discover.songFormAdapter.getData().isEmpty());

        Host.freshServer();
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(discover.swipeRefreshLayout, "mListener");
        pull.onRefresh();
        assertTrue("loaded after pull", Host.idleUntil(() -> discover.songFormAdapter.getData().size() >= 6, 10_000));
        assertEquals("热门推荐", discover.songFormAdapter.getData().get(0).title);
    }
}
