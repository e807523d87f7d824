/*
 * Shows one song as a page of the player: a cross-faded poster, the name and singer, a favorite
 * toggle, a play-mode icon and a circular poster that spins only while this song plays. The song
 * arrives in the arguments bundle and is swapped for the playlist's matching instance. Every
 * playback call goes to the player singleton taken in onCreate, which has to run before
 * onActivityCreated reads it. posterAnimator is built in onActivityCreated; after that,
 * PlayStateEvent pauses or resumes it and shows or hides flPlay by the same rule. The more panel,
 * flMore, is opened by showMore, which also installs the listener that closes it; the panel's
 * actions close it through flMore.performClick().
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.entity.HttpResult;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.popup.ChoiceSongFormPopup;
import com.obvolia.haikuotiankong.popup.CommentPopup;
import com.obvolia.haikuotiankong.popup.PlaylistPopup;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import app.event.LoginRequiredEvent;
import app.event.ShowMorePanelEvent;
import app.event.PlayModeEvent;
import app.event.SongFavoriteEvent;
import app.event.PlayStateEvent;
import app.net.api.BaseCallback;
import app.net.api.MusicApi;
import app.player.Player;
import app.player.SongPlayer;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerFragment extends BaseFragment {

    @BindView(R.id.iv_poster)
    public ImageView ivPoster;
    @BindView(R.id.fl_play)
    public FrameLayout flPlay;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_singer)
    public TextView tvSinger;
    @BindView(R.id.ib_favorite)
    public ImageButton ibFavorite;
    @BindView(R.id.ib_play_way)
    public ImageButton ibPlayWay;
    @BindView(R.id.iv_posterPlay)
    public ImageView ivPosterPlay;
    @BindView(R.id.tv_list)
    public TextView tvList;
    @BindView(R.id.fl_more)
    public FrameLayout flMore;

    /**
     * Shared player, set in onCreate from SongPlayer.getInstance(); every button on this page acts
     * on it.
     */
    public Player player;
    /**
     * After onActivityCreated this can be the playlist's own instance, so changes to favorited
     * land on the object the playlist holds.
     */
    public Song song;

    /**
     * Spins ivPosterPlay; created in onActivityCreated and cancelled in onDestroy.
     */
    public ObjectAnimator posterAnimator;

    /**
     * Stores the song as a Serializable under the key "song", the same key onActivityCreated reads
     * back.
     */
    public static PlayerFragment newInstance(Song song) {
        PlayerFragment fragment = new PlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("song", song);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_player;
    }

    @Override
    public String getSimpleClassName() {
        return "播放器";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            song = (Song) bundle.getSerializable("song");
            // Prefer the playlist's instance of the same song
            for (Song item : player.getPlaylist()) {
                // Matching is by id, so it works whether or not the argument is the same object as
                // the playlist entry.
                if (item.id.equals(song.id)) {
                    song = item;
                    break;
                }
            }
        }
        // Falls back to default_player_image when the poster fails to load, and cross-fades the
        // result into ivPoster.
        RequestBuilder<Drawable> requestBuilder =
                Glide.with(this).load(song.getPlayerImage()).error(R.mipmap.default_player_image);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade()).into(ivPoster);

        tvName.setText(song.songName);
        tvSinger.setText(song.getSinger());
        // Hides the play button when the player reports media playing and its current song is this
        // one; the check after the animator repeats this with isPlaying() and a null guard.
        if (player.isMediaPlaying() && song.id.equals(player.getCurrentSong().id)) {
            flPlay.setVisibility(View.GONE);
        }
        // The icon's drawable level is the play-mode number; playWayClick later reads the mode
        // back from this level.
        ibPlayWay.setImageLevel(player.getPlayMode());
        song.displayPosterCircle(ivPosterPlay);

        // One full turn every 10000 ms, linear and restarting from 0, so the spin keeps a steady
        // speed with no easing at each turn.
        posterAnimator = ObjectAnimator.ofFloat(ivPosterPlay, "rotation", 0, 360)
                .setDuration(10000);
        posterAnimator.setRepeatCount(ValueAnimator.INFINITE);
        posterAnimator.setRepeatMode(ValueAnimator.RESTART);
        posterAnimator.setInterpolator(new LinearInterpolator());

        posterAnimator.start();
        // The rotation is always started and then paused at once unless this page's song is the
        // current one and is playing. Pausing a started animator keeps its angle, so a later
        // resume() from a PlayStateEvent continues from the same point. A new playlist's pages are
        // made before its first song is prepared, while no song is current yet.
        if (player.getCurrentSong() == null || !song.id.equals(player.getCurrentSong().id)
                || !player.isPlaying()) {
            posterAnimator.pause();
        }
        if (player.getCurrentSong() != null && song.id.equals(player.getCurrentSong().id)
                && player.isPlaying()) {
            flPlay.setVisibility(View.GONE);
        }

        updateFavorite();
    }

    /**
     * Does nothing without a logged-in user; otherwise it asks the song for its favorited state
     * and selects ibFavorite with the answer when the callback arrives.
     */
    public final void updateFavorite() {
        if (App.user == null) {
            return;
        }
        song.obtainFavorited(data -> ibFavorite.setSelected(data));
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = SongPlayer.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the endless rotation so it does not keep running after the fragment is
        // destroyed.
        if (posterAnimator != null) posterAnimator.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @OnClick(R.id.fl_pause)
    public void pauseClick(View view) {
        player.pause();
    }

    /**
     * Only starts the song; the PlayStateEvent that follows is what hides flPlay and resumes the
     * spin.
     */
    @OnClick(R.id.fl_play)
    public void playClick(View view) {
        if (player == null) {
            return;
        }
        player.playSong(song);
    }

    @OnClick(R.id.ib_play_way)
    public void playWayClick(View view) {
        // Cycles the level 0 → 1 → 2 → 0: from level 2, 2 + 1 = 3 reaches the bound and wraps to
        // 0. The icon is updated before the player, so the change shows at once.
        int playWay = ibPlayWay.getDrawable().getLevel() + 1;
        if (playWay >= 3) {
            playWay = 0;
        }
        ibPlayWay.setImageLevel(playWay);
        player.setPlayMode(playWay);
    }

    @OnClick(R.id.ll_playlist)
    public void playlistClick(View view) {
        new XPopup.Builder(getContext())
                .moveUpToKeyboard(false)
                .hasShadowBg(false)
                .asCustom(new PlaylistPopup(getContext()))
                .show();
    }

    @OnClick(R.id.ll_share)
    public void shareClick(View view) {
        song.share(view.getContext());
    }

    @OnClick(R.id.ll_comment)
    public void commentClick(View view) {
        BasePopupView popupView = new XPopup.Builder(getContext())
                .moveUpToKeyboard(false)
                .asCustom(new CommentPopup(getContext(), song, false));
        popupView.show();
    }

    /**
     * Opens the comment popup, then clicks flMore so the listener installed by showMore fades the
     * panel out.
     */
    @OnClick(R.id.tv_comment)
    public void comment(View view) {
        commentClick(view);
        flMore.performClick();
    }

    @OnClick(R.id.ll_download)
    public void downloadClick(View view) {
        song.download();
    }

    /**
     * Same pattern for download: starts the song's download, then closes the panel.
     */
    @OnClick(R.id.tv_download)
    public void download(View view) {
        downloadClick(view);
        flMore.performClick();
    }

    @OnClick(R.id.fl_addToSongForm)
    public void addToSongForm(View view) {
        // Ignored while the panel is hidden, so this action only works after showMore has made
        // flMore visible.
        if (flMore.getVisibility() == View.GONE) {
            return;
        }
        if (App.user == null) {
            // Without a user, a LoginRequiredEvent goes out on the bus in place of opening the popup.
            eventBus.post(new LoginRequiredEvent(getContext()));
            return;
        }
        // The popup gets this page's song; opening it also closes the more panel.
        BasePopupView popupView = new XPopup.Builder(getContext())
                .moveUpToKeyboard(false)
                .asCustom(new ChoiceSongFormPopup(getContext(), song));
        popupView.show();
        flMore.performClick();
    }

    @OnClick(R.id.ib_favorite)
    public void favoriteClick(View view) {
        if (App.user == null) {
            eventBus.post(new LoginRequiredEvent(getContext()));
            return;
        }
        // Optimistic toggle: the selected state flips before the request and only a failure flips
        // it back. For example, an unselected heart turns selected at once, and if collectSong
        // fails, onFailure sets it unselected again. On success the song's favorited flag is
        // updated and a SongFavoriteEvent tells other screens.
        if (view.isSelected()) {
            view.setSelected(false);
            RetrofitHttp.getService(MusicApi.class).cancelCollectSong(song.id)
                    .enqueue(new BaseCallback<Map>() {
                        @Override
                        public void onSuccess(Map data) {
                            PlayerFragment.this.song.favorited = false;
                            PlayerFragment.this.eventBus.post(new SongFavoriteEvent(PlayerFragment.this.song, false));
                        }

                        @Override
                        public void onFailure(HttpResult<Map> result, String message, String shortMessage) {
                            super.onFailure(result, message, shortMessage);
                            view.setSelected(true);
                        }
                    });
        } else {
            view.setSelected(true);
            RetrofitHttp.getService(MusicApi.class).collectSong(song.id, 0.0, 0.0)
                    .enqueue(new BaseCallback<Map>() {
                        @Override
                        public void onSuccess(Map data) {
                            PlayerFragment.this.song.favorited = true;
                            PlayerFragment.this.eventBus.post(new SongFavoriteEvent(PlayerFragment.this.song, true));
                        }

                        @Override
                        public void onFailure(HttpResult<Map> result, String message, String shortMessage) {
                            super.onFailure(result, message, shortMessage);
                            view.setSelected(false);
                        }
                    });
        }
    }

    /**
     * Each call replaces flMore's click listener, so the panel is closed by clicking flMore itself
     * or by performClick from the panel actions. The fade-in makes the panel visible and clickable
     * first, then animates alpha from 0 to 1 over 300 ms.
     */
    @OnClick(R.id.ll_showMore)
    public void showMore(View view) {
        flMore.setOnClickListener(v -> {
            AlphaAnimation animationAlpha = new AlphaAnimation(1, 0);
            animationAlpha.setDuration(300);
            animationAlpha.setInterpolator(new AccelerateInterpolator());
            animationAlpha.setFillAfter(false);
            flMore.startAnimation(animationAlpha);
            animationAlpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // fillAfter is false, so the view's own alpha returns when the fade ends;
                    // without GONE here the panel would snap back into view.
                    flMore.setVisibility(View.GONE);
                    // No longer clickable once hidden, which undoes the clickable state that
                    // showMore sets when it opens the panel.
                    flMore.setClickable(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        });
        AlphaAnimation animationAlpha = new AlphaAnimation(0, 1);
        animationAlpha.setDuration(300);
        animationAlpha.setInterpolator(new AccelerateInterpolator());
        animationAlpha.setFillAfter(false);
        flMore.setVisibility(View.VISIBLE);
        flMore.setClickable(true);
        flMore.startAnimation(animationAlpha);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayModeEvent event) {
        // Keeps the icon in step when the play mode is changed elsewhere.
        ibPlayWay.setImageLevel(event.playMode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowMorePanelEvent event) {
        // Passes null because showMore never reads its view argument.
        showMore(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final PlayStateEvent songEvent) {
        // Playing this page's song hides the play button and resumes the poster spin; otherwise
        // the button shows and the spin pauses.
        if (songEvent.playing && song.id.equals(songEvent.song.id)) {
            flPlay.setVisibility(View.GONE);
            posterAnimator.resume();
        } else {
            flPlay.setVisibility(View.VISIBLE);
            posterAnimator.pause();
        }
    }
}
