/*
 * Plays a video into this TextureView's surface with a MediaPlayer, loading the source through the
 * app's proxy URL. play stores the mute and loop flags and calls startPlayback. If no surface
 * exists yet, the request is kept in pendingStart and replayed from onSurfaceTextureAvailable.
 * Each start builds a fresh MediaPlayer, prepares it asynchronously and starts it once prepared,
 * pausing the shared SongPlayer first. Losing the surface texture releases the player.
 */
package com.obvolia.haikuotiankong.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.obvolia.haikuotiankong.App;

import app.player.SongPlayer;

import java.io.IOException;

public class MyVideoPlayer extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * Source from the last startPlayback; the prepared callback starts playback only while it is
     * non-null.
     */
    public String dataSource;
    public MediaPlayer mediaPlayer;
    public Paint paint;
    /**
     * Surface wrapped around the current SurfaceTexture; null until the texture is available and
     * again after it is destroyed.
     */
    public Surface surface;

    /**
     * Deferred startPlayback call waiting for a surface; only the latest request is kept, and it
     * is cleared after it runs.
     */
    public Runnable pendingStart;

    /**
     * Set when playback starts or the first frame renders, and cleared on stop, error, release and
     * non-looping completion; stopPlayback calls stop only while it is true.
     */
    public boolean playing = false;
    public StatusListener statusListener;
    public boolean firstFrameRendered;
    /**
     * Read when the player is prepared, so changes take effect with the next play.
     */
    public boolean muted = false;
    public boolean looping = false;

    public MyVideoPlayer(Context context) {
        this(context, null);
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns the registered listener or a new no-op one, so callbacks can fire without null
     * checks.
     */
    private StatusListener getStatusListener() {
        return statusListener == null ? new StatusListener() {
            @Override
            public void onPlayStart() {
            }

            @Override
            public void onBufferingStart() {
            }
        } : statusListener;
    }

    public MyVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Registers this view as its own surface texture listener, which drives the pending start and
     * the release; the paint is set up here too.
     */
    public final void initPaint() {
        setSurfaceTextureListener(this);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    /**
     * Any previous player is detached from the surface and released first, so only the new player
     * owns the surface.
     */
    public final void preparePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
            mediaPlayer.release();
            mediaPlayer = null;
            playing = false;
        }

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setSurface(surface);

        // Runs after prepareAsync completes: it pauses the shared song player, sets volume to 0
        // when muted or full otherwise, applies looping, then starts and reports onPlayStart.
        mediaPlayer.setOnPreparedListener(mp -> {
            if (dataSource != null) {
                SongPlayer.getInstance().pause();
                if (muted) {
                    mediaPlayer.setVolume(0, 0);
                } else {
                    mediaPlayer.setVolume(1, 1);
                }
                mediaPlayer.setLooping(looping);

                playing = true;
                mediaPlayer.start();

                getStatusListener().onPlayStart();
            }
        });
        // Errors are logged and the player is reset; returning true marks the error as handled, so
        // MediaPlayer does not also call the completion listener.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Log.e("error", "what = " + what + "  extra = " + extra);
            mp.reset();
            playing = false;
            return true;
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            Log.d("progress", "" + percent);
        });
        // A looping player keeps going after completion, so the flag is cleared only after a
        // single pass.
        mediaPlayer.setOnCompletionListener(mp -> {
            if (!mp.isLooping()) {
                playing = false;
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Buffering start and end become onBufferingStart and onPlayStart, and the first
                // rendered frame sets firstFrameRendered; any other code returns false as
                // unhandled.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        getStatusListener().onBufferingStart();
                        return true;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        getStatusListener().onPlayStart();
                        return true;
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        playing = true;
                        firstFrameRendered = true;
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Reports buffering at once, then either waits for a surface or prepares a new player on the
     * proxied URL. A replayed request calls this method again, so onBufferingStart fires a second
     * time. An IOException from setDataSource is printed, and the player is left without a source.
     */
    public void startPlayback(final String source, int speedMode, boolean fillScreen) {
        getStatusListener().onBufferingStart();

        dataSource = source;

        if (surface == null) {
            pendingStart = new Runnable() {
                @Override
                public void run() {
                    startPlayback(source, speedMode, fillScreen);
                }
            };
            return;
        }

        String proxyUrl = App.proxy.getProxyUrl(dataSource);

        preparePlayer();
        Log.e("playerTest", "startPlayer:" + source);
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(proxyUrl));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the player if it is playing, then resets, releases and drops it, so the next start
     * must go through preparePlayer again.
     */
    public void release() {
        stopPlayback();
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playing = false;
    }

    public void stopPlayback() {
        if (playing) {
            playing = false;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        }
    }

    /**
     * Wraps the new texture in a Surface and then replays any pending start, which needs that
     * surface to be set first.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.surface = new Surface(surface);

        if (pendingStart != null) {
            pendingStart.run();
            pendingStart = null;
        }

        Log.e("playerTest", this.surface.isValid() + "  onSurfaceTextureAvailable");
    }

    /**
     * Releases the Surface and the player; returning true lets the TextureView release the
     * SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = null;
        release();
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // A new Surface is wrapped but not passed to the current MediaPlayer; the previous one is
        // released.
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = new Surface(surface);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Replaces the listener; passing null brings back the no-op listener.
     */
    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Stores the flags before starting so the prepared callback picks them up.
     */
    public void play(String source, boolean muted, boolean looping) {
        this.muted = muted;
        this.looping = looping;
        startPlayback(source, 0, true);
    }

    /**
     * Callbacks for loading and playing; both can repeat within one playback as buffering starts
     * and ends.
     */
    public interface StatusListener {
        void onPlayStart();

        void onBufferingStart();
    }
}
