/*
 * Player screen shown over the lock screen. It displays the SongPlayer's current song and offers
 * previous, next, play/pause and favorite controls. It updates itself from PlayStateEvent, and
 * SlidingHelper provides swipe-to-close. The favorite toggle flips the icon at once and reverts it
 * if the server request fails.
 */
package com.obvolia.haikuotiankong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.entity.HttpResult;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import app.event.PlayStateEvent;
import app.net.api.BaseCallback;
import app.net.api.MusicApi;
import app.player.Player;
import app.player.SongPlayer;
import lib.core.ui.sliding.SlidingHelper;
import lib.core.ui.sliding.SlidingHost;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockScreenActivity extends BaseActivity implements SlidingHost {
    public SlidingHelper slidingHelper;
    @BindView(R.id.iv_poster)
    public ImageView ivPoster;
    @BindView(R.id.iv_prev)
    public ImageView ivPrev;
    @BindView(R.id.iv_next)
    public ImageView ivNext;
    @BindView(R.id.iv_play)
    public ImageView ivPlay;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_singer)
    public TextView tvSinger;
    /**
     * Cached copy of the player's current song, compared against incoming events to detect a track
     * change.
     */
    public Song currentSong;
    @BindView(R.id.iv_favorite)
    public ImageView ivFavorite;
    public Player player;

    @Override
    public boolean shouldApplyTheme() {
        // Opts out of BaseActivity's stored theme.
        return false;
    }

    public void updatePlayIcon(boolean isPlaying) {
        if (isPlaying)
            ivPlay.setImageResource(R.drawable.song_playing);
        else ivPlay.setImageResource(R.drawable.song_pause);
    }

    /**
     * Returns early when nothing is playing, which leaves the previous song's views in place.
     * Favorite state is queried only for a logged-in user.
     */
    public void refreshSongInfo() {
        currentSong = player.getCurrentSong();
        if (currentSong == null) return;
        currentSong.displayPoster(ivPoster);
        tvName.setText(currentSong.songName);
        tvSinger.setText(currentSong.getSinger());
        if (App.user != null)
            currentSong.obtainFavorited(favorited -> ivFavorite.setSelected(favorited));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before setContentView, because ButterKnife binding goes through the findViewById
        // override, which falls back to the helper.
        slidingHelper = new SlidingHelper(this);
        slidingHelper.onActivityCreate();
        slidingHelper.getLayout().setEdgeSize(ScreenUtils.getScreenWidth());
        // 在锁屏上显示、解除锁屏、点亮并保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_lock_screen);
        player = SongPlayer.getInstance();
        currentSong = player.getCurrentSong();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayStateEvent event) {
        // Song info is reloaded only on a track change or when no song is cached; the play icon is
        // always updated. For example, an event for the same id with playing false only switches
        // the icon to song_pause.
        if (currentSong == null || !event.song.id.equals(currentSong.id)) refreshSongInfo();
        updatePlayIcon(event.playing);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        slidingHelper.onPostCreate();
        // Sets the initial state once the sliding layout has finished its post-create step.
        refreshSongInfo();
        updatePlayIcon(player.isPlaying());
    }

    @OnClick(R.id.iv_prev)
    public void prevClick() {
        player.playPrevious();
    }

    @OnClick(R.id.iv_next)
    public void nextClick() {
        player.next();
    }

    @OnClick(R.id.iv_play)
    public void playClick() {
        if (player.isPlaying()) player.pause();
        else player.play();
    }

    @Override
    public <T extends View> T findViewById(int id) {
        View v = super.findViewById(id);
        // Views not found in the activity's own hierarchy are looked up through the sliding
        // helper.
        return v == null && slidingHelper != null
                ? (T) slidingHelper.findView(id)
                : (T) v;
    }

    @OnClick(R.id.iv_favorite)
    public void favoriteClick(View v) {

        // Without a login, only a prompt is shown and no request is sent.
        if (App.user == null) {
            ToastUtils.showLong("请先登录");
            return;
        }
        // The view's selected state doubles as the favorite flag. It is flipped before the request
        // and flipped back in onFailure.
        Song song = currentSong;
        if (v.isSelected()) {
            v.setSelected(false);
            RetrofitHttp.getService(MusicApi.class).cancelCollectSong(currentSong.id).enqueue(new BaseCallback<Map>() {
                @Override
                public void onSuccess(Map result) {

                    // The song that was tapped, even if the track changed before the response.
                    song.favorited = false;
                }

                @Override
                public void onFailure(HttpResult<Map> result, String code, String message) {
                    super.onFailure(result, code, message);
                    v.setSelected(true);
                }
            });
        } else {

            v.setSelected(true);
            RetrofitHttp.getService(MusicApi.class).collectSong(currentSong.id, 0.0, 0.0).enqueue(new BaseCallback<Map>() {
                @Override
                public void onSuccess(Map result) {
                    song.favorited = true;
                }

                @Override
                public void onFailure(HttpResult<Map> result, String code, String message) {
                    super.onFailure(result, code, message);
                    v.setSelected(false);
                }
            });

        }

    }

    /**
     * Static accessor to the activity's current song.
     */
    public static Song currentSongOf(LockScreenActivity context) {
        return context.currentSong;
    }
}
