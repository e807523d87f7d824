/*
 * Robolectric tests of the search screen: hot keywords, result tabs, playing a result, opening a
 * result list, and the stored search history. openSearch launches the app, taps Discover's search
 * box and keeps both the started PlayerBarActivity's controller and its SearchFragment, which
 * every test works through. shown finds a fragment in an activity, and page finds a result page
 * among the search fragment's children once its pager has created it. row lays a RecyclerView out
 * so real item views exist to click and read. History is read straight from utilcode's
 * SPStaticUtils under SEARCH_HISTORY, which setUp clears first.
 */
package com.obvolia.haikuotiankong.fragemnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvolia.haikuotiankong.Host;
import com.obvolia.haikuotiankong.HostedJobs;
import com.obvolia.haikuotiankong.LoggedInScreens;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.PlayerBarActivity;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.entity.SongForm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.player.SongPlayer;

/** The search screen, reached from the Discover page's search box. */
public class SearchJobsTest extends HostedJobs {
    /**
     * Both fields stay null until openSearch runs. The controller is kept so a test can hand a new
     * intent to the same activity.
     */
    ActivityController<PlayerBarActivity> search;
    SearchFragment fragment;

    @Before
    public void setUp() {
        // A fresh install: utilcode keeps its preferences object across Robolectric's apps.
        SPStaticUtils.clear();
    }

    /** Launcher → Discover → the search box, as a user taps it. */
    void openSearch() throws Exception {
        Activity main = Host.launch().get();
        // The search box exists only once Discover has been built, so the click waits for it.
        assertTrue(Host.idleUntil(() -> main.findViewById(R.id.tvSearch) != null, 10_000));
        main.findViewById(R.id.tvSearch).performClick();
        search = LoggedInScreens.startedBarActivity(main);
        fragment = shown(search.get(), SearchFragment.class);
    }

    /**
     * Every attached fragment is checked and the last match is kept. After a new intent adds a
     * SongListFragment, the later one is the one found.
     */
    static <T> T shown(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        T found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) found = type.cast(f);
        }
        assertNotNull("no " + type.getSimpleName(), found);
        return found;
    }

    /** The result page of that type, once the pager has made it. */
    <T> T page(Class<T> type) {
        // The result of idleUntil is ignored. On a timeout the loop below finds nothing and the
        // AssertionError names the missing type.
        Host.idleUntil(() -> fragment.getChildFragmentManager().getFragments().stream().anyMatch(type::isInstance), 5_000);
        for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Names keep adapter order, so list equality also checks the ranking the server gives.
     */
    static List<String> songNames(BaseQuickAdapter<Song, ?> adapter) {
        List<String> out = new ArrayList<>();
        for (Song s : adapter.getData()) out.add(s.songName);
        return out;
    }

    static List<String> formNames(BaseQuickAdapter<SongForm, ?> adapter) {
        List<String> out = new ArrayList<>();
        for (SongForm f : adapter.getData()) out.add(f.name);
        return out;
    }

    /** The row of the list at adapter position, laid out. */
    static View row(RecyclerView list, int position) {
        // The list is measured at exactly 720 wide and at most 4000 high, then laid out, because
        // view holders exist only after layout. A row beyond that height has no holder and fails
        // the assertion.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /**
     * The idle after the click lets the search's posted work run before the test reads the screen.
     */
    void typeAndSearch(String keyword) {
        fragment.etSearch.setText(keyword);
        fragment.rootView.findViewById(R.id.btn_search).performClick();
        Host.idle(100);
    }

    @Test
    public void hotKeywordsShownAndTappedSearchesIt() throws Exception {
        openSearch();
        BaseQuickAdapter<?, ?> hot = fragment.hotKeywordsAdapter;
        assertTrue(Host.idleUntil(() -> hot.getData().size() == 5, 10_000));
        // Ranked as the server gives them, below the history header.
        View second = row(fragment.listHotKeywords, hot.getHeaderLayoutCount() + 1);
        assertEquals("林小雨", ((android.widget.TextView) second.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("210", ((android.widget.TextView) second.findViewById(R.id.tv_search_num)).getText().toString());

        // A tap on a keyword fills the box, shows the results and saves the keyword as the only
        // history entry.
        second.performClick();
        assertEquals("林小雨", fragment.etSearch.getText().toString());
        assertEquals(View.VISIBLE, fragment.llContent.getVisibility());
        SearchMultipleFragment all = page(SearchMultipleFragment.class);
        assertTrue(Host.idleUntil(() -> all.songAdapter.getData().size() == 2, 10_000));
        assertEquals(List.of("晴天的风", "山间小路"), songNames(all.songAdapter));
        assertEquals(List.of("MV：晴天的风"), formNames(all.songFormAdapter));
        assertEquals(new HashSet<>(List.of("林小雨")), SPStaticUtils.getStringSet("SEARCH_HISTORY"));
    }

    @Test
    public void searchTabsPlayASongAndOpenAList() throws Exception {
        openSearch();
        typeAndSearch("远行");
        SearchMultipleFragment all = page(SearchMultipleFragment.class);
        assertTrue(Host.idleUntil(() -> all.songAdapter.getData().size() == 2, 10_000));
        assertEquals(List.of("海阔天空", "远方的信"), songNames(all.songAdapter));
        assertEquals(List.of("现场视频：远行乐队"), formNames(all.songFormAdapter));

        // The 歌单 header leads to the song lists tab; a tap opens the list with its songs.
        all.rootView.findViewById(R.id.tv_song_form).performClick();
        // Tab index 2 holds the song lists and index 1 the single songs.
        assertEquals(2, fragment.viewPager.getCurrentItem());
        SearchSongFormFragment forms = page(SearchSongFormFragment.class);
        assertTrue(Host.idleUntil(() -> forms.adapter.getData().size() == 1, 10_000));
        row(forms.recyclerView, 0).performClick();
        // Single top: Android hands the intent to the search screen's activity.
        Intent open = shadowOf(search.get()).getNextStartedActivity();
        assertEquals(SongListFragment.class, open.getSerializableExtra("FRAGMENT_CLASS"));
        search.newIntent(open);
        Host.idle(200);
        SongListFragment opened = shown(search.get(), SongListFragment.class);
        assertTrue(Host.idleUntil(() -> opened.adapter.getData().size() == 2, 10_000));
        assertEquals(List.of("海阔天空", "远方的信"), songNames(opened.adapter));

        // The 单曲 header leads to the songs tab, which lists them all; a tap plays one.
        all.rootView.findViewById(R.id.tv_song).performClick();
        assertEquals(1, fragment.viewPager.getCurrentItem());
        SearchSongFragment songs = page(SearchSongFragment.class);
        assertTrue(Host.idleUntil(() -> songs.adapter.getData().size() == 2, 10_000));
        // Position 1 is the second song, s7. Playing it also loads both results into the playlist.
        row(songs.recyclerView, 1).performClick();
        SongPlayer player = SongPlayer.getInstance();
        assertEquals("s7", player.getCurrentSong().id);
        assertTrue(player.isPlaying());
        assertEquals(2, player.getPlaylist().size());
    }

    @Test
    public void historyKeptShownAndCleared() throws Exception {
        openSearch();
        // The keyword is trimmed before saving, so "  夜航  " and "夜航" make one entry and the set
        // holds two.
        typeAndSearch("  夜航  ");
        typeAndSearch("夜航");
        typeAndSearch("City");
        assertEquals(new HashSet<>(List.of("夜航", "City")), SPStaticUtils.getStringSet("SEARCH_HISTORY"));

        // Kept across starts: a new process shows the chips, and a chip searches its keyword.
        Host.newProcess();
        openSearch();
        assertEquals(new HashSet<>(List.of("夜航", "City")), new HashSet<>(Host.texts(fragment.historyLayout)));
        assertEquals(View.GONE, fragment.llContent.getVisibility());
        Host.findText(fragment.historyLayout, "夜航").performClick();
        assertEquals(View.VISIBLE, fragment.llContent.getVisibility());
        SearchSongFragment songs = page(SearchSongFragment.class);
        assertTrue(Host.idleUntil(() -> songs.adapter.getData().size() == 1, 10_000));
        assertEquals(List.of("夜航星"), songNames(songs.adapter));

        // Clearing empties both the chips and the stored set.
        fragment.headerView.findViewById(R.id.clear_history_view).performClick();
        assertEquals(0, fragment.historyLayout.getChildCount());
        assertTrue(SPStaticUtils.getStringSet("SEARCH_HISTORY").isEmpty());
    }

    @Test
    public void emptyKeywordSearchesNothing() throws Exception {
        openSearch();
        // A keyword that is blank after trimming does nothing: no results, no history and no
        // sticky MessageEvent on the default EventBus.
        typeAndSearch("   ");
        assertEquals(View.GONE, fragment.llContent.getVisibility());
        assertTrue(SPStaticUtils.getStringSet("SEARCH_HISTORY").isEmpty());
        assertFalse(org.greenrobot.eventbus.EventBus.getDefault()
                .getStickyEvent(app.event.MessageEvent.class) != null);
    }
}
