/*
 * Checks the favourite-lists screen and the older Me screen for a logged-in user, with each screen
 * opened through PlayerBarActivity's start method and taken back out of the started activity's
 * container. setUp logs in before every test. open sends the start intent, builds the activity
 * from it and returns the fragment in flContainer. The tests wait for the server-driven views with
 * Host.idleUntil, then read the intents each tap queued on the shadow activity.
 */
package com.obvolia.haikuotiankong.fragemnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.Host;
import com.obvolia.haikuotiankong.HostedJobs;
import com.obvolia.haikuotiankong.LoggedInScreens;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.PlayerBarActivity;
import com.obvolia.haikuotiankong.activity.SongListActivity;
import com.obvolia.haikuotiankong.entity.SongForm;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** FavoriteFragment and the older MeFragment, opened in PlayerBarActivity. */
public class OlderScreensJobsTest extends HostedJobs {
    /**
     * Set anew in setUp for each test; open uses it as the activity that starts PlayerBarActivity.
     */
    Activity main;

    @Before
    public void setUp() throws Exception {
        // Logged in as the seeded user u1 (nickname 小海, score 3, collected list c2).
        main = LoggedInScreens.launchLoggedIn();
    }

    /** PlayerBarActivity as Android starts it from the intent its start method sent; its fragment. */
    <T> T open(Class<T> type) {
        PlayerBarActivity.start(main, type, null);
        PlayerBarActivity bar = LoggedInScreens.startedBarActivity(main).get();
        // type.cast returns null if the container is empty and throws ClassCastException if it
        // holds another fragment type, so a wrong screen fails here.
        return type.cast(bar.getSupportFragmentManager().findFragmentById(R.id.flContainer));
    }

    @Test
    public void favoriteListsLoadAndOpen() {
        FavoriteFragment favorite = open(FavoriteFragment.class);
        // Both conditions are needed: the single row must have loaded, and the refresh indicator
        // must have stopped.
        assertTrue(Host.idleUntil(() -> favorite.adapter.getCount() == 1
                && !favorite.swipeRefreshLayout.isRefreshing(), 10_000));
        assertEquals("午后民谣", favorite.adapter.getItem(0).name);

        // Item clicks go through the list's listener with a null view, at position 0 and id 0.
        favorite.lvSongForms.performItemClick(null, 0, 0);
        Intent list = shadowOf(favorite.getActivity()).getNextStartedActivity();
        assertEquals(SongListActivity.class.getName(), list.getComponent().getClassName());
        // c2 is the collected list seeded for u1, carried as a serializable SongForm extra.
        assertEquals("c2", ((SongForm) list.getSerializableExtra("songForm")).id);
        assertTrue(list.getBooleanExtra("favorite", false));
    }

    @Test
    public void meShowsHeaderScoreAndOpensFavorites() {
        MeFragment me = open(MeFragment.class);
        assertTrue(Host.idleUntil(() -> "3".contentEquals(me.tvScores.getText()), 10_000));
        assertEquals("小海", me.tvName.getText().toString());

        me.getView().findViewById(R.id.tv_favorite).performClick();
        Intent next = shadowOf(me.getActivity()).getNextStartedActivity();
        assertEquals(PlayerBarActivity.class.getName(), next.getComponent().getClassName());
        // PlayerBarActivity receives the fragment class to show as the serializable extra
        // FRAGMENT_CLASS.
        assertEquals(FavoriteWrapFragment.class, next.getSerializableExtra("FRAGMENT_CLASS"));
    }

    @Test
    public void meEntriesAndLogout() {
        MeFragment me = open(MeFragment.class);
        View root = me.getView();
        root.findViewById(R.id.tv_about).performClick();
        // Reading the intent also removes it from the queue, so the null check at the end covers
        // only the taps made as a guest.
        Intent about = shadowOf(me.getActivity()).getNextStartedActivity();
        assertEquals(AboutFragment.class, about.getSerializableExtra("FRAGMENT_CLASS"));
        Host.idle(100);

        // Logging out asks first, then the header shows the guest's prompt.
        root.findViewById(R.id.tv_logout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出登录吗?", shadowOf(confirm).getMessage().toString());
        // Only the positive button logs out; after it the app's user is null and the header
        // switches to the guest text.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        assertNull(App.user);
        assertEquals("点击微信登录", me.tvName.getText().toString());

        // A guest's entries open nothing.
        root.findViewById(R.id.tv_profile).performClick();
        Host.idle(100);
        root.findViewById(R.id.tv_favorite).performClick();
        Host.idle(100);
        assertNull(shadowOf(me.getActivity()).getNextStartedActivity());
    }
}
