package com.obvolia.haikuotiankong.widget.videoCom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvolia.haikuotiankong.widget.videoCom.controller.MyVideoControllerFrameLayout;

import app.video.player.FrameLayoutCache;
import app.video.player.VideoPlayer;

/**
 * Video cell: a MyTextureView under a cover image (the "surface plot") and a duration label,
 * played through the shared app.video.player.VideoPlayer while this frame is the bound one.
 */
public class MyVideoFrameLayout extends FrameLayout implements VideoPlayer.PlaybackListener {

    /**
     * Tap on the frame. A listener overrides either method; returning true marks the tap handled,
     * false lets the frame toggle playback itself.
     */
    public interface ControllerListener {
        default boolean onControllerClick(View v) {
            return onClick(v);
        }

        default boolean onClick(View v) {
            return false;
        }
    }

    public MyTextureView textureView;
    public ImageView coverImage;
    public TextView durationText;
    public VideoPlayer player;
    public MyVideoControllerFrameLayout controller;
    public ControllerListener controllerListener;

    public String url;
    public String surfacePlotUrl;
    public String position;
    public String playTag;
    public boolean mute = true;
    public boolean autoPlay;
    public boolean started;
    public boolean paused;
    /**
     * A seek asked for before the player is prepared, applied once it is; -1 when none.
     */
    public int pendingSeek = -1;

    public MyVideoFrameLayout(Context context) {
        this(context, null);
    }

    public MyVideoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        textureView = new MyTextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        durationText = new TextView(context);
        durationText.setTextColor(Color.WHITE);
        durationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        durationText.setPadding(pad, pad, pad, pad);
        durationText.setVisibility(GONE);
        addView(durationText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        setOnClickListener(v -> {
            if (controllerListener != null && controllerListener.onControllerClick(v)) {
                return;
            }
            if (isPlaying()) {
                pause();
            } else if (paused) {
                resume();
            } else {
                startPlay();
            }
        });
    }

    public VideoPlayer getVideoPlayer() {
        return VideoPlayer.getInstance(getContext().getApplicationContext());
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSurfacePlotUrl(String surfacePlotUrl) {
        this.surfacePlotUrl = surfacePlotUrl;
        Glide.with(coverImage).load(surfacePlotUrl).into(coverImage);
    }

    public void setDuration(String duration) {
        durationText.setText(duration);
        durationText.setVisibility(TextUtils.isEmpty(duration) ? GONE : VISIBLE);
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (isBound()) {
            player.setMuted(mute);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void registOnClickListener(ControllerListener listener) {
        controllerListener = listener;
    }

    public void setController(MyVideoControllerFrameLayout controller) {
        this.controller = controller;
    }

    public boolean isBound() {
        return player != null && player.isBoundTo(textureView);
    }

    /**
     * Binds the shared player to this frame, stopping whatever it played before.
     */
    public void initPlayer() {
        player = getVideoPlayer();
        player.rebind(textureView, this);
        if (!FrameLayoutCache.getInstance(getContext().getApplicationContext()).frameLayouts.contains(this)) {
            FrameLayoutCache.getInstance(getContext().getApplicationContext()).frameLayouts.add(this);
        }
    }

    /**
     * Binds the shared player to this frame keeping its media and position (after saveState).
     */
    public void reusePlayer() {
        player = getVideoPlayer();
        player.bind(textureView, this);
        player.savedUrl = null;
        started = true;
        paused = !player.isPlaying();
        coverImage.setVisibility(GONE);
    }

    public void resetPlayer() {
        if (isBound()) {
            player.stopPlayback();
        }
        started = false;
        paused = false;
        pendingSeek = -1;
        showCover();
    }

    /**
     * Detaches from the shared player without stopping or dropping its media, so a new frame can
     * take it over with reusePlayer (e.g. after a rotation), and has the player note the video and
     * its position, so a new frame that prepares the same video goes on from there.
     */
    public void saveState() {
        if (isBound()) {
            player.savedUrl = player.currentUrl;
            player.savedPosition = player.error ? 0 : player.getCurrentPosition();
            player.unbindView();
        }
    }

    public void prepare() {
        if (!isBound()) {
            initPlayer();
        }
        paused = false;
        if (url != null && url.equals(player.savedUrl)) {
            pendingSeek = player.savedPosition;
        }
        player.savedUrl = null;
        player.play(url);
    }

    public void start() {
        started = true;
        paused = false;
        if (isBound() && !player.isPreparing() && !player.isPlaying()) {
            player.resume();
        }
    }

    public void pause() {
        if (isBound()) {
            player.pause();
            paused = true;
        }
    }

    public void pausePlayback() {
        if (isPlaying()) {
            pause();
        }
    }

    public void resume() {
        if (isBound()) {
            paused = false;
            player.resume();
        } else {
            startPlay();
        }
    }

    public void seekTo(int ms) {
        if (isPrepared()) {
            player.seekTo(ms);
        } else {
            pendingSeek = ms;
        }
    }

    public void play() {
        startPlay();
    }

    public boolean canPlay() {
        return autoPlay && !TextUtils.isEmpty(url);
    }

    public boolean isPlayable() {
        return canPlay();
    }

    public void startPlay() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        initPlayer();
        prepare();
        start();
    }

    public void startPlayback() {
        startPlay();
    }

    public void stopPlay() {
        if (isBound()) {
            player.clearView();
        }
        started = false;
        paused = false;
        showCover();
    }

    public void stopPlayback() {
        stopPlay();
    }

    public void release() {
        stopPlay();
        FrameLayoutCache.getInstance(getContext().getApplicationContext()).frameLayouts.remove(this);
    }

    /**
     * Clears the frame for a row without video.
     */
    public void reset() {
        stopPlay();
        url = null;
        setDuration(null);
    }

    public void showVideo() {
        setVisibility(VISIBLE);
    }

    public void hideVideo() {
        setVisibility(GONE);
    }

    public boolean isPrepared() {
        return isBound() && !player.isPreparing() && !player.error;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isPlaying() {
        return isBound() && player.isPlaying();
    }

    public void showCover() {
        coverImage.setVisibility(VISIBLE);
        if (controller != null) {
            controller.onPlaybackStop();
        }
    }

    @Override
    public void onPlaybackStarted() {
        player.setMuted(mute);
        if (pendingSeek >= 0) {
            player.seekTo(pendingSeek);
            pendingSeek = -1;
        }
        coverImage.setVisibility(GONE);
        if (controller != null) {
            controller.onPlaybackStart();
        }
    }

    @Override
    public void onCompleted() {
        if (controller != null) {
            controller.onPlaybackStop();
        }
    }

    @Override
    public void onBufferingEnd() {
    }

    @Override
    public void onBuffering() {
    }

    @Override
    public void stop() {
        started = false;
        paused = false;
        coverImage.setVisibility(VISIBLE);
        if (controller != null) {
            controller.onPlaybackStop();
        }
    }
}
