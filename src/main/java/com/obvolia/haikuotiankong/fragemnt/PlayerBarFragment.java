/*
 * Shows the current song in a compact bar. updateBar reads SongPlayer's current song and state
 * into the poster, title and play button, PlayStateEvent keeps them current, and the button
 * toggles play and pause. posterAnimator spins the poster while playing and is paused, resumed or
 * cancelled along with playback and teardown. player and the animator are set up in
 * onActivityCreated before updateBar first runs.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.entity.Song;

import app.event.PlayStateEvent;
import app.player.Player;
import app.player.SongPlayer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerBarFragment extends BaseFragment {

    @BindView(R.id.iv_poster)
    public ImageView ivPoster;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.ic_play_stop)
    public ImageView ivPlay;
    @BindView(R.id.al_visualizer)
    public View alVisualizer;

    public Player player;
    /**
     * The last song shown; onEvent compares against it to choose a small toggle or a full refresh.
     */
    public Song song;
    public ObjectAnimator posterAnimator;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_player_bar;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        player = SongPlayer.getInstance();
        // The selected state is what lets a marquee-ellipsized TextView scroll.
        tvName.setSelected(true);
        // One full turn every 10 seconds at constant speed, restarting from 0 on each turn.
        posterAnimator = ObjectAnimator.ofFloat(ivPoster, "rotation", 0, 360);
        posterAnimator.setDuration(10000);
        posterAnimator.setRepeatCount(ValueAnimator.INFINITE);
        posterAnimator.setRepeatMode(ValueAnimator.RESTART);
        posterAnimator.setInterpolator(new LinearInterpolator());
        player.bindView(false, alVisualizer);
        updateBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.unbindView(alVisualizer);
        posterAnimator.cancel();
    }

    public void updateBar() {
        song = player.getCurrentSong();
        // With no current song, the bar keeps its old content and no tap handler is set.
        if (song == null) return;
        song.displayPosterCircle(ivPoster);
        tvName.setText(song.songName);
        if (player.isPlaying()) {
            ivPlay.setImageResource(R.drawable.ic_play_pad_pause);
            posterAnimator.start();
        } else {
            ivPlay.setImageResource(R.drawable.ic_play_pad_play);
        }
        // A tap anywhere on the bar calls PlayerWrapFragment.show.
        rootView.setOnClickListener(v -> PlayerWrapFragment.show(getFragmentManager()));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayStateEvent event) {
        // For the same song only the button and the spin change; a different song, or no song
        // shown yet, triggers updateBar.
        if (song != null && event.song.id.equals(song.id)) {
            if (event.playing) {
                ivPlay.setImageResource(R.drawable.ic_play_pad_pause);
                // resume continues a paused spin from its current angle; start is used when the
                // animator has never started.
                if (posterAnimator.isStarted())
                    posterAnimator.resume();
                else posterAnimator.start();
            } else {
                ivPlay.setImageResource(R.drawable.ic_play_pad_play);
                posterAnimator.pause();
            }
        } else {
            updateBar();
        }
    }

    @OnClick(R.id.ic_play_stop)
    public void playClick(View v) {
        if (player.isPlaying()) player.pause();
        else player.play();
    }
}
