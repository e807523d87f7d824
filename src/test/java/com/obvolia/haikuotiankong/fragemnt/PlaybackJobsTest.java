package com.obvolia.haikuotiankong.fragemnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.obvolia.haikuotiankong.Host;
import com.obvolia.haikuotiankong.HostedJobs;
import com.obvolia.haikuotiankong.LoggedInScreens;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.MainActivity2;
import com.obvolia.haikuotiankong.activity.PlayerBarActivity;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.popup.PlaylistPopup;
import com.obvolia.haikuotiankong.widget.MusicProgress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import app.player.MusicCache;
import app.player.SongPlayer;
import app.player.VisualizerListener;

/**
 * Playing music from the start: a song played from a song list, the queue restored at
 * the next start or else the day's recommendation, the mini player bar and the full player.
 */
public class PlaybackJobsTest extends HostedJobs {
    /** The data sources the app handed the audio device, in order. */
    final List<String> sources = new ArrayList<>();
    Activity main;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(MusicCache.class, "instance", null);
        // The host's part: storage for the song cache, and an audio device playing every source
        // as a 10-minute track (a short one would end while the test waits for the server).
        SPStaticUtils.clear(); // a fresh install's preferences (utilcode keeps its own between tests)
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalCacheDir() + "/music", 100_000, 100_000, 100_000);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            sources.add(ReflectionHelpers.getField(ds, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(600_000, 0);
        });
    }

    /** Starts the app and opens the Discover feed's hottest list (c1: s1, s7, s3) as a user does. */
    SongListFragment openHottestList() throws Exception {
        main = Host.launch().get();
        DiscoverFragment3 discover = null;
        for (Fragment f : ((MainActivity2) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoverFragment3) discover = (DiscoverFragment3) f;
        }
        DiscoverFragment3 d = discover;
        assertTrue("feed", Host.idleUntil(() -> d.songFormAdapter != null && d.songFormAdapter.getData().size() > 1, 10_000));
        ((ViewGroup) row(d.recyclerView, 1).findViewById(R.id.lists)).getChildAt(0).performClick();
        SongListFragment list = LoggedInScreens.fragment(LoggedInScreens.startedBarActivity(main).get(), SongListFragment.class);
        // The list's songs and its header come by two requests in either order; the rows' positions
        // count the header, so both are waited for, as the user sees them.
        assertTrue("list", Host.idleUntil(() -> list.adapter.getData().size() == 3 && list.adapter.getHeaderLayoutCount() == 1, 10_000));
        return list;
    }

    /** The row of list at adapter position, laid out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.scrollToPosition(position);
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void songPickedFromListPlaysFromItsSongUrlAndScreensFollow() throws Exception {
        SongListFragment list = openHottestList();
        PlayerBarActivity listActivity = (PlayerBarActivity) list.getActivity();
        sources.clear();
        // position 2: the header is 0, so this is the list's second song, s7
        row(list.recyclerView, 2).performClick();
        SongPlayer player = SongPlayer.getInstance();
        assertTrue("plays", Host.idleUntil(player::isMediaPlaying, 10_000));
        assertEquals("s7", player.getCurrentSong().id);
        assertEquals(3, player.getPlaylist().size());
        String url = sources.get(sources.size() - 1);
        assertTrue(url, url.startsWith("http://127.0.0.1:") && url.endsWith("/media/audio/s7.wav"));

        // the list marks the song playing; the mini player bar below it shows it with a pause icon
        assertTrue(((TextView) row(list.recyclerView, 2).findViewById(R.id.title_text)).isSelected());
        PlayerBarFragment bar = LoggedInScreens.fragment(listActivity, PlayerBarFragment.class);
        assertEquals("远方的信", bar.tvName.getText().toString());
        assertEquals(R.drawable.ic_play_pad_pause, shadowOf(bar.ivPlay.getDrawable()).getCreatedFromResId());

        // tapping the playing row pauses it; the bar follows
        row(list.recyclerView, 2).performClick();
        Host.idle(100);
        assertFalse(player.isMediaPlaying());
        assertEquals(R.drawable.ic_play_pad_play, shadowOf(bar.ivPlay.getDrawable()).getCreatedFromResId());
    }

    static List<String> ids(List<Song> songs) {
        List<String> out = new ArrayList<>();
        for (Song s : songs) out.add(s.id);
        return out;
    }

    @Test
    public void firstStartQueuesDailyRecommendationNextStartRestoresSavedQueue() throws Exception {
        main = Host.launch().get();
        assertTrue("daily", Host.idleUntil(() -> SongPlayer.getInstance().getCurrentSong() != null, 10_000));
        SongPlayer first = SongPlayer.getInstance();
        assertEquals(List.of("s1", "s5", "s3", "s10", "s8"), ids(first.getPlaylist()));
        assertEquals("s1", first.getCurrentSong().id);
        assertTrue(Host.idleUntil(() -> first.prepared, 10_000));
        assertFalse("queued only, not played", first.isMediaPlaying());

        // the user plays s7 of the hottest list, then the app's process ends
        SongListFragment list = openHottestList();
        row(list.recyclerView, 2).performClick();
        assertTrue(Host.idleUntil(() -> first.isMediaPlaying() && "s7".equals(first.getCurrentSong().id), 10_000));
        first.pause();

        Host.newProcess();
        sources.clear();
        main = Host.launch().get();
        SongPlayer next = SongPlayer.getInstance();
        assertTrue("restored", Host.idleUntil(() -> next.getCurrentSong() != null && next.prepared, 10_000));
        assertEquals(List.of("s1", "s7", "s3"), ids(next.getPlaylist()));
        assertEquals("s7", next.getCurrentSong().id);
        assertFalse(next.isMediaPlaying());
    }

    /** Plays s7 of the hottest list, then taps the mini player bar: the full player over the list. */
    PlayerWrapFragment openFullPlayer() throws Exception {
        SongListFragment list = openHottestList();
        row(list.recyclerView, 2).performClick();
        assertTrue(Host.idleUntil(SongPlayer.getInstance()::isMediaPlaying, 10_000));
        PlayerBarActivity activity = (PlayerBarActivity) list.getActivity();
        LoggedInScreens.fragment(activity, PlayerBarFragment.class).rootView.performClick();
        Host.idle(600);
        return LoggedInScreens.fragment(activity, PlayerWrapFragment.class);
    }

    /** The PlayerFragment page the full player shows: the child fragment the adapter made its primary item. */
    static PlayerFragment page(PlayerWrapFragment wrap) {
        for (Fragment f : wrap.getChildFragmentManager().getFragments()) {
            if (f instanceof PlayerFragment && f.isMenuVisible() && f.getView() != null) return (PlayerFragment) f;
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void fullPlayerFromBarSwipesToNextSongAndSeeks() throws Exception {
        PlayerWrapFragment wrap = openFullPlayer();
        SongPlayer player = SongPlayer.getInstance();
        assertEquals("远方的信", page(wrap).tvName.getText().toString());
        assertEquals(View.GONE, page(wrap).flPlay.getVisibility());
        assertNotNull("first-use guide", wrap.tempOverlay);

        // a swipe up to the next page plays the next song of the queue
        wrap.vpPlayerWrap.setCurrentItem(wrap.vpPlayerWrap.getCurrentItem() + 1, true);
        assertTrue("next", Host.idleUntil(() -> player.isMediaPlaying() && "s3".equals(player.getCurrentSong().id), 10_000));
        assertEquals("夜航星", page(wrap).tvName.getText().toString());
        assertNotNull("guide's second part", wrap.overlay);

        // the seek bar follows playback; a drag released at 2:00 seeks there
        assertTrue("progress", Host.idleUntil(() -> wrap.musicProgress.seekBar.getMax() == 600_000, 5_000));
        SeekBar bar = wrap.musicProgress.seekBar;
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(120_000);
        drag.onStopTrackingTouch(bar);
        Host.idle(100);
        assertEquals(null, wrap.overlay);
        assertFalse(SPStaticUtils.getBoolean("FIRST_LAUNCH_PLAYER", true));
        assertTrue(player.getCurrentPosition() >= 120_000 && player.getCurrentPosition() < 130_000);
        assertTrue(player.isMediaPlaying());
    }

    /** On the seek strip, a quick tap goes on to the pages, while a press held a second is kept. */
    @Test
    public void heldPressOnSeekStripIsNoTap() throws Exception {
        MusicProgress strip = openFullPlayer().musicProgress;
        long t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 20, 0));
        assertFalse("tap handed on", strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 40, 20, 0)));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 20, 0));
        Thread.sleep(1_000); // the strip times a press by the wall clock
        assertTrue("held press kept", strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 1_000, MotionEvent.ACTION_UP, 40, 20, 0)));
    }

    /** On a wide screen (landscape) the full player's bars take a waveform frame. */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void wideFullPlayerDrawsAWaveformFrame() throws Exception {
        PlayerWrapFragment wrap = openFullPlayer();
        byte[] frame = new byte[1024];
        Arrays.fill(frame, (byte) 64);
        // the frame as the player's visualizer hands it to the bound bars: they rise to it
        ((VisualizerListener) wrap.abVisualizer.getTag()).onWaveFormDataCapture(null, frame, 44_100);
        Host.idle(200);
        assertEquals(64f, wrap.abVisualizer.levels[0], 0.5f);
    }

    /** The next song's page, made while s7 plays, shows its play button, and keeps it as s7 pauses and plays on. */
    @Test
    public void otherSongsPageKeepsItsPlayButton() throws Exception {
        PlayerWrapFragment wrap = openFullPlayer();
        SongPlayer player = SongPlayer.getInstance();
        PlayerFragment shown = page(wrap), next = null;
        for (Fragment f : wrap.getChildFragmentManager().getFragments()) {
            if (f instanceof PlayerFragment && f.getView() != null && "s3".equals(((PlayerFragment) f).song.id)) {
                next = (PlayerFragment) f;
            }
        }
        assertNotNull("next page", next);
        assertEquals(View.VISIBLE, next.flPlay.getVisibility());
        player.pause(); // as the mini player's button does, then play again
        player.play();
        Host.idle(100);
        assertEquals(View.GONE, shown.flPlay.getVisibility());
        assertEquals(View.VISIBLE, next.flPlay.getVisibility());
        assertTrue(next.posterAnimator.isPaused());
    }

    @Test
    public void queuePopupShowsQueuePlaysPickAndCyclesMode() throws Exception {
        PlayerWrapFragment wrap = openFullPlayer();
        SongPlayer player = SongPlayer.getInstance();
        PlayerFragment page = page(wrap);
        page.getView().findViewById(R.id.ll_playlist).performClick();
        Host.idle(300);
        PlaylistPopup popup =
                LoggedInScreens.popup(wrap.getActivity(), PlaylistPopup.class);
        assertNotNull(popup);
        assertEquals("远方的信", popup.tvName.getText().toString());
        assertEquals("播放列表（3）", popup.tvPlaylist.getText().toString());
        LoggedInScreens.layOut(popup.rcSongList);
        assertTrue(((TextView) LoggedInScreens.row(popup.rcSongList, 1).findViewById(R.id.tv_name)).isSelected());

        // picking the first song plays it; the popup shows it as current
        LoggedInScreens.row(popup.rcSongList, 0).performClick();
        assertTrue("pick", Host.idleUntil(() -> player.isMediaPlaying() && "s1".equals(player.getCurrentSong().id), 10_000));
        assertEquals("海阔天空", popup.tvName.getText().toString());

        // the mode button: sequential -> repeat one -> shuffle -> sequential, the page's button follows
        LoggedInScreens.tap(popup.ibPlayWay);
        assertEquals(1, player.getPlayMode());
        assertEquals(1, page(wrap).ibPlayWay.getDrawable().getLevel());
        LoggedInScreens.tap(popup.ibPlayWay);
        assertEquals(2, player.getPlayMode());
        LoggedInScreens.tap(popup.ibPlayWay);
        assertEquals(0, player.getPlayMode());
    }

    @Test
    public void fullPlayerPageFollowsTheQueueAfterDeleteAndPick() throws Exception {
        PlayerWrapFragment wrap = openFullPlayer();
        SongPlayer player = SongPlayer.getInstance();
        page(wrap).getView().findViewById(R.id.ll_playlist).performClick();
        Host.idle(300);
        PlaylistPopup popup = LoggedInScreens.popup(wrap.getActivity(), PlaylistPopup.class);
        LoggedInScreens.layOut(popup.rcSongList);

        // s3 deleted from the queue: the page still shows s7, the song playing
        LoggedInScreens.tap(LoggedInScreens.row(popup.rcSongList, 2).findViewById(R.id.iv_delete_song));
        assertEquals(List.of("s1", "s7"), ids(player.getPlaylist()));
        assertEquals("s7", page(wrap).song.id);

        // s1 picked: the page shows s1, and the next page is s7
        LoggedInScreens.row(popup.rcSongList, 0).performClick();
        assertTrue("pick", Host.idleUntil(() -> player.isMediaPlaying() && "s1".equals(player.getCurrentSong().id), 10_000));
        Host.idle(600);
        assertEquals("s1", page(wrap).song.id);
        assertEquals("海阔天空", page(wrap).tvName.getText().toString());
        wrap.vpPlayerWrap.setCurrentItem(wrap.vpPlayerWrap.getCurrentItem() + 1, true);
        assertTrue("next", Host.idleUntil(() -> player.isMediaPlaying() && "s7".equals(player.getCurrentSong().id), 10_000));
        assertEquals("s7", page(wrap).song.id);
    }
}
