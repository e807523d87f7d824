/*
 * Hosts the full player screen: a vertical pager of song pages over the shared playlist, a
 * seekable progress bar fed by a timer, a bar visualizer bound while the fragment is resumed, and
 * a first-launch guide. Pages and player follow each other both ways. onPageSelected asks the
 * player to play the page's song, and a PlayStateEvent moves the pager to the player's song,
 * clearing playerSyncEnabled first so that the move does not trigger playAt again. A page maps to
 * a song as position % song count, with pageOffset placing the start near the middle of the
 * adapter's range.
 */
package com.obvolia.haikuotiankong.fragemnt;

import ak.sh.ay.musicwave.MusicWave;

import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.youngkaaa.yviewpager.YViewPager;

import com.bumptech.glide.Glide;
import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.widget.MusicProgress;
import com.obvolia.haikuotiankong.widget.visualizer.AudioBarVisualizer;
import com.obvolia.haikuotiankong.widget.visualizer.AudioWaveVisualizer;

import app.adapter.SongPagerAdapter;
import app.event.SongCompletedEvent;
import app.event.PlayStateEvent;
import app.event.SongListEvent;
import app.player.Player;
import app.player.SongPlayer;
import app.util.Debouncer;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.SPStaticUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerWrapFragment extends BaseFragment {

    @BindView(R.id.av_visualizer)
    public AudioWaveVisualizer avVisualizer;
    @BindView(R.id.ab_visualizer)
    public AudioBarVisualizer abVisualizer;
    @BindView(R.id.music_wave)
    public MusicWave musicWave;
    @BindView(R.id.sv_visualizer)
    public SurfaceView svVisualizer;
    @BindView(R.id.music_progress)
    public MusicProgress musicProgress;
    @BindView(R.id.vp_player_wrap)
    public YViewPager vpPlayerWrap;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.fl_container)
    public FrameLayout flContainer;

    public Player player;
    public SongPagerAdapter pagerAdapter;
    /**
     * A multiple of the song count near the middle of the pager range; adding a song index to it
     * gives that song's page.
     */
    public int pageOffset;

    /**
     * Cleared just before a programmatic page move, so the next onPageSelected skips playAt and
     * turns this back on.
     */
    public boolean playerSyncEnabled = true;
    public boolean firstLaunch;

    /**
     * Full-screen guide shown on first launch; it stays non-null only until swapOverlay replaces
     * it.
     */
    public ImageView tempOverlay;
    /**
     * Bottom-strip guide; the first seek removes it, nulls it and records that the guide has been
     * seen.
     */
    public ImageView overlay;

    /**
     * Replaced rather than reused on restart, since a cancelled Timer cannot schedule again.
     */
    public Timer progressTimer = new Timer();

    /**
     * Adds the screen over android.R.id.content with the showBack argument set, so the back button
     * appears, and uses the same enter and exit animations in both directions.
     */
    public static void show(FragmentManager fragmentManager) {
        Fragment fragment = new PlayerWrapFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showBack", true);
        fragment.setArguments(bundle);
        FragmentUtils.add(fragmentManager, fragment, android.R.id.content, true,
                R.anim.player_wrap_enter, R.anim.player_wrap_exit,
                R.anim.player_wrap_enter, R.anim.player_wrap_exit);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_player_wrap;
    }

    @Override
    public String getSimpleClassName() {
        return "音乐";
    }

    @OnClick(R.id.iv_back)
    public void backClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null
                && getArguments().getBoolean("showBack", false)) {
            ivBack.setVisibility(View.VISIBLE);
        }
        // The playlist has to be set first, because it computes pageOffset, which the next lines
        // use.
        setPlaylist(player.getPlaylist());

        vpPlayerWrap.setOffscreenPageLimit(1);
        // Opens on the current song's page in the middle band: with pageOffset 497, song index 2
        // gives page 499.
        vpPlayerWrap.setCurrentItem(player.getCurrentIndex() + pageOffset);
        vpPlayerWrap.addOnPageChangeListener(pageChangeListener);

        // A seek also clears the guide for good and starts playback when nothing is playing.
        musicProgress.setSeekChangeListener(position -> {
            player.seekTo(position);
            if (overlay != null) {
                flContainer.removeView(overlay);
                SPStaticUtils.put("FIRST_LAUNCH_PLAYER", false);
                overlay = null;
            }
            if (!player.isMediaPlaying()) {
                player.play();
            }
        });
        musicProgress.setBrotherTouch(vpPlayerWrap);

        restartProgressTimer();

        // First launch: show a full-screen guide overlay
        firstLaunch = SPStaticUtils.getBoolean("FIRST_LAUNCH_PLAYER", true);
        if (firstLaunch) {
            // Posted so the overlay is added after flContainer is laid out. The top margin is
            // the status bar height and the bottom margin is 8 * App.scale.
            flContainer.post(() -> {
                tempOverlay = new ImageView(getContext());
                tempOverlay.setScaleType(ImageView.ScaleType.CENTER_CROP);
                tempOverlay.setBackgroundResource(R.drawable.bg_guide_overlay);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(0, BarUtils.getStatusBarHeight(), 0, 8 * App.scale);

                flContainer.addView(tempOverlay, layoutParams);
                Glide.with(flContainer)
                        .load(R.drawable.guide_player_1)
                        .into(tempOverlay);
            });
        }
    }

    public void swapOverlay() {
        // Runs on every page change, but only the first time after the full-screen guide is up
        // does it swap that guide for a bottom strip 150 * App.scale tall.
        if (tempOverlay != null) {
            flContainer.removeView(tempOverlay);
            overlay = new ImageView(getContext());
            overlay.setBackgroundResource(R.drawable.bg_guide_overlay);
            overlay.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(flContainer)
                    .load(R.drawable.guide_player_2)
                    .into(overlay);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 150 * App.scale, Gravity.BOTTOM);

            flContainer.addView(overlay, layoutParams);
            tempOverlay = null;
        }
    }

    /**
     * Cancels the running timer and starts a new one that, after 500 ms and then every 500 ms,
     * pushes position and duration into musicProgress. run() executes on the timer's own thread,
     * not the main thread.
     */
    public final void restartProgressTimer() {
        progressTimer.cancel();
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                musicProgress.updateProgress(player.getCurrentPosition(), player.getDuration());
            }
        }, 500, 500);
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = SongPlayer.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pager listener and stops the timer, so neither keeps calling into the player
        // after the fragment is destroyed.
        vpPlayerWrap.removeOnPageChangeListener(pageChangeListener);
        progressTimer.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The bar visualizer is bound only between onResume and onPause, with bindView and
        // unbindView called in matching pairs.
        player.unbindView(abVisualizer);
    }

    @Override
    public void onResume() {
        super.onResume();
        player.bindView(false, abVisualizer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SongCompletedEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SongListEvent songListEvent) {
        setPlaylist(songListEvent.songs);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayStateEvent songEvent) {
        // Page 0 is treated as out of place even when its song matches, so the pager is always
        // pulled back into the middle band.
        if (vpPlayerWrap.getCurrentItem() == 0
                || player.getCurrentIndex() != vpPlayerWrap.getCurrentItem() % pagerAdapter.getSongCount()) {
            playerSyncEnabled = false;
            vpPlayerWrap.setCurrentItem(player.getCurrentIndex() + pageOffset, true);
        }
        if (songEvent.songChanged) {
            musicProgress.setBgBlur(songEvent.song.getPlayerImage());
        }
        // The progress bar accepts seeks only while playing.
        if (songEvent.playing) {
            musicProgress.setEnabled(true);
        } else {
            musicProgress.setEnabled(false);
        }
    }

    public final void setPlaylist(List<Song> songs) {
        // A fresh adapter is built on each call, so a SongListEvent replaces every page.
        pagerAdapter = new SongPagerAdapter(getChildFragmentManager());
        pagerAdapter.setSongs(songs);
        vpPlayerWrap.setAdapter(pagerAdapter);
        try {
            // Start near the middle of the page range, aligned to the first song
            pageOffset = pagerAdapter.getCount() / songs.size()
                    / 2 * songs.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public YViewPager.SimpleOnPageChangeListener pageChangeListener = new YViewPager.SimpleOnPageChangeListener() {
        public Debouncer debouncer = new Debouncer(500);

        @Override
        public void onPageSelected(int position) {
            // Same mapping as pageOffset: with 7 songs, page 499 is song 2.
            int index = position % pagerAdapter.getSongCount();
            if (playerSyncEnabled) {
                // Passes the playAt call through the Debouncer built with 500 instead of calling
                // it at once; a programmatic move only turns sync back on.
                debouncer.schedule(() -> player.playAt(index));
            } else {
                playerSyncEnabled = true;
            }
            swapOverlay();
        }
    };
}
