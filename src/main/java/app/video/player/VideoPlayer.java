/*
 * Drives one shared MediaPlayer for video, attached to at most one MyTextureView and one
 * PlaybackListener at a time. Callers get the singleton, bind or rebind a view, then call play
 * with a URL; play rewrites it through App.proxy and prepares it asynchronously. MediaPlayer
 * callbacks then update the playing, preparing, completed and error flags and notify the listener.
 * The bound view's surface listener hands its Surface to the player and drops the binding when
 * that view's surface is destroyed. Handler message 1001 is re-posted three seconds ahead on
 * start, frames and resume, and cancelled on seek, pause, buffering and stop.
 */
package app.video.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.widget.videoCom.MyTextureView;

import app.player.SongPlayer;

import java.io.IOException;

public class VideoPlayer {

    public Context context;
    public MediaPlayer mediaPlayer;
    public MyTextureView textureView;
    public boolean playing = false;
    public boolean completed = true;
    public boolean error = false;
    public boolean muted = true;
    public boolean preparing = true;
    public Surface surface;
    public PlaybackListener listener;

    //播放进度，按千分比计算
    public int getProgressPercent() {
        if (mediaPlayer == null) return 0;
        try {
            int current = mediaPlayer.getCurrentPosition();
            int total = mediaPlayer.getDuration();
            // Thousandths of the duration: 30000 ms played of 120000 ms gives 30000 / 120000 *
            // 1000 = 250. Through the float cast, a zero duration gives 0 at position 0 and
            // Integer.MAX_VALUE otherwise; an exception from the player gives 0.
            return (int) ((float) current / total * 1000.0f);
        } catch (Exception e) {
            return 0;
        }
    }

    //播放进度，按给定的刻度计算
    public int getProgress(int scale) {
        if (mediaPlayer == null) return 0;
        try {
            int current = mediaPlayer.getCurrentPosition();
            int total = mediaPlayer.getDuration();
            // Same ratio on the caller's scale, e.g. 45000 of 90000 ms with scale 100 gives 50.
            return (int) ((float) current / total * scale);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Position is in milliseconds; mediaPlayer must be non-null here, as there is no check.
     */
    public synchronized void seekTo(int progress) {
        handler.removeMessages(1001);
        // From API 26, SEEK_CLOSEST lands on the nearest frame even when it is not a sync frame;
        // older versions use the plain seekTo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mediaPlayer.seekTo(progress, MediaPlayer.SEEK_CLOSEST);
        } else {
            mediaPlayer.seekTo(progress);
        }
    }

    public synchronized void setMuted(boolean muted) {
        // With no player the flag is not stored either. The flag also decides, at the first
        // rendered frame, whether the song player is paused.
        if (mediaPlayer == null) return;
        this.muted = muted;
        if (muted) mediaPlayer.setVolume(0, 0);
        else mediaPlayer.setVolume(1, 1);
    }

    /**
     * onPlaybackStarted follows prepare, resume and buffering end; onBuffering follows play and
     * buffering start; onCompleted follows non-looping completion and also pause; stop follows
     * errors and a dropped binding.
     */
    public interface PlaybackListener {
        void onPlaybackStarted();

        void onCompleted();

        void onBufferingEnd();

        void onBuffering();

        void stop();
    }

    public String currentUrl;
    //saveState 时保存的视频和位置（毫秒），由下一个准备同一视频的视图接着播放
    public String savedUrl;
    public int savedPosition;

    public void setUrl(String url) {
        currentUrl = url;
    }

    public static volatile VideoPlayer instance;

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public static VideoPlayer getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoPlayer.class) {
                if (instance == null) instance = new VideoPlayer(context);
            }
        }
        return instance;
    }


    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isPreparing() {
        return preparing;
    }

    //播放器持有一个可恢复的视频（saveState 后可由新视图 reusePlayer 接着播放）
    public boolean isInitialized() {
        // clearView nulls currentUrl and an error sets the flag, so either makes this false until
        // a URL is set and error is cleared by onPrepared or resume.
        return currentUrl != null && !error;
    }

    //重新安排 3 秒后的 1001 消息
    public final void scheduleTimeout() {
        handler.removeMessages(1001);
        handler.sendEmptyMessageDelayed(1001, 3 * 1000);
    }

    public Handler handler = null;

    public VideoPlayer(Context context) {
        // The no-argument Handler attaches to the constructing thread's Looper, so the first
        // getInstance call must run on a thread that has one; its handler only clears further 1001
        // messages.
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                handler.removeMessages(1001);
            }
        };
        this.context = context;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // With no view bound the prepared media is stopped instead of started; preparing
                // stays true and playing stays false.
                if (textureView == null) {
                    mediaPlayer.stop();
                    return;
                }
                error = false;
                preparing = false;
                playing = true;
                Log.d("zpwTttttt", "播放器准备就绪");
                mp.start();
                scheduleTimeout();
                if (listener != null) {
                    listener.onPlaybackStarted();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d("zpwTttttt", "播放器播放完成");
                playing = false;
                completed = true;
                if (!mediaPlayer.isLooping() && listener != null) {
                    listener.onCompleted();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d("zpwTttttt", "播放器出现错误：" + what + "   " + extra);
                // Reset returns the player to idle so play can call setDataSource again. Returning
                // true keeps MediaPlayer from also calling the completion listener.
                mp.reset();
                error = true;
                playing = false;
                completed = true;
                if (listener != null) {
                    listener.stop();
                }
                return true;
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {

            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                        //渲染出第一帧画面时调用
                        if (!muted) SongPlayer.getInstance().pause();
                        playing = true;
                        completed = false;
                        Log.d("zpwTttttt", "渲染第一帧");
                        scheduleTimeout();
                        break;
                    }
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                        //加载中
                        Log.d("zpwTttttt", "缓冲....");
                        // No frames arrive while buffering, so the timeout is cancelled; the next
                        // surface update re-arms it.
                        handler.removeMessages(1001);
                        playing = false;
                        if (listener != null) listener.onBuffering();
                        break;
                    }
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                        //加载结束
                        Log.d("zpwTttttt", "缓冲完成....");
                        playing = true;
                        if (listener != null) {
                            listener.onBufferingEnd();
                            // Listeners get onPlaybackStarted again after buffering so their playing UI
                            // comes back.
                            listener.onPlaybackStarted();
                        }
                        break;
                    }
                }
                return true;
            }
        });
    }

    public VideoPlayer() {
    }


    public synchronized boolean isBoundTo(MyTextureView textureView) {
        // Reference comparison; a null argument while nothing is bound also returns true, so
        // bind(null, …) then does nothing.
        return textureView == this.textureView;
    }


    public synchronized void bind(final MyTextureView textureView, PlaybackListener listener) {
        Log.d("zpwTttttt", "我来绑定");
        // Returns early when the same view is already bound.
        if (isBoundTo(textureView)) {
            Log.d("zpwTttttt", "已经绑定过，返回");
            return;
        }
        // Unbinding calls the old listener's stop before the new listener is stored, but leaves
        // playback running so the new view can take over the current video.
        unbindView();
        this.listener = listener;
        this.textureView = textureView;
        this.textureView.setOnAvailableListener(new MyTextureView.SurfaceListener() {
            @Override
            public void onSurfaceAvailable(Surface surface) {
                Log.d("zpwTttttt", "视图通知可以渲染了");
                VideoPlayer.this.surface = surface;
                mediaPlayer.setSurface(surface);
            }

            @Override
            public void onSurfaceUpdated() {
                scheduleTimeout();
            }

            @Override
            public void onSurfaceDestroyed() {
                // Compares against the view captured for this listener, so a destroyed surface
                // from a since-replaced view leaves the current binding alone.
                if (isBoundTo(textureView)) {
                    Log.d("zpwTttttt", "视图通知被销毁了,是现在绑定的视图");
                    unbindView();//清除绑定
                } else {
                    Log.d("zpwTttttt", "视图通知被销毁了,但不是目前被绑定的视图，不管");
                }
            }
        });
    }

    public synchronized void rebind(final MyTextureView textureView, PlaybackListener listener) {
        Log.d("zpwTttttt", "我来绑定");
        if (isBoundTo(textureView)) {
            Log.d("zpwTttttt", "已经绑定过，返回");
            return;
        }
        // Unlike bind, clearView stops playback and forgets currentUrl, so the new view shows
        // nothing until play is called.
        clearView();
        this.listener = listener;
        this.textureView = textureView;
        this.textureView.setOnAvailableListener(new MyTextureView.SurfaceListener() {
            @Override
            public void onSurfaceAvailable(Surface surface) {
                Log.d("zpwTttttt", "视图通知可以渲染了");
                VideoPlayer.this.surface = surface;
                // The surface is attached only while playing or preparing; otherwise it is only
                // recorded in the field.
                if (isPlaying() || isPreparing()) mediaPlayer.setSurface(surface);
            }

            @Override
            public void onSurfaceUpdated() {
                scheduleTimeout();
            }

            @Override
            public void onSurfaceDestroyed() {
                if (isBoundTo(textureView)) {
                    Log.d("zpwTttttt", "视图通知被销毁了,是现在绑定的视图");
                    clearView();//清除绑定
                } else {
                    Log.d("zpwTttttt", "视图通知被销毁了,但不是目前被绑定的视图，不管");
                }
            }
        });
    }

    //暂停一个视频的播放
    public synchronized void pause() {
        if (mediaPlayer == null) return;
        mediaPlayer.pause();
        playing = false;
        if (listener != null) {
            // Listeners get onCompleted for a pause too; the completed flag is left unchanged.
            listener.onCompleted();
        }
        handler.removeMessages(1001);
    }

    //停止当前播放
    public synchronized void stopPlayback() {
        if (mediaPlayer == null) return;
        handler.removeMessages(1001);
        Log.d("zpwTttttt", "停止当前播放");
        // Only a running player is stopped; a paused or preparing one is left as is.
        if (mediaPlayer.isPlaying()) mediaPlayer.stop();
        playing = false;
        completed = true;
    }

    public synchronized void resume() {
        if (mediaPlayer == null) return;
        // After an error the player was reset to idle, so the URL is prepared again instead of
        // calling start.
        if (error) {
            Log.d("zpwTttttt", "恢复播放发现播放器错误");
            error = false;
            play(currentUrl);
            return;
        }
        Log.d("zpwTttttt", "恢复播放");
        scheduleTimeout();
        // Reattaches the bound view's surface, which may have changed while paused; with no bound
        // view it plays on until a view is bound.
        if (textureView != null) mediaPlayer.setSurface(textureView.getSurface());
        mediaPlayer.start();
        playing = true;
        if (listener != null) {
            listener.onPlaybackStarted();
        }
    }

    //解绑定一个视图
    public synchronized void unbindView() {
        Log.d("zpwTttttt", "清除上一个视图");
        if (textureView != null) {
            Log.d("zpwTttttt", "不接受上一个视图的试图改变监听");
            // Detaching the surface listener stops the old view from changing the player's surface
            // or clearing the new binding.
            textureView.setOnAvailableListener(null);
            textureView = null;
        } else {
            Log.d("zpwTttttt", "之前没有绑定视图");
        }
        if (listener != null) {
            // Playback itself continues; only the old listener is told to stop.
            listener.stop();
            listener = null;
        }
    }

    //播放
    public synchronized void play(String videoUrl) {
        Log.d("zpwTttttt", "播放：" + videoUrl);
        currentUrl = videoUrl;
        stopPlayback();
        // The player reads from the proxy URL; currentUrl keeps the original URL for resume and
        // isInitialized.
        String playableUrl = App.proxy.getProxyUrl(currentUrl);
        try {

            preparing = true;
            // Reset returns the player to idle, which setDataSource requires; it also drops the
            // old surface, so the bound view's is set again.
            mediaPlayer.reset();
            if (textureView != null) mediaPlayer.setSurface(textureView.getSurface());
            mediaPlayer.setDataSource(context, Uri.parse(playableUrl));
            mediaPlayer.prepareAsync();
            if (listener != null) {
                listener.onBuffering();
            }
            scheduleTimeout();
        } catch (IOException e) {
            e.printStackTrace();
            preparing = false;
            error = true;
            if (listener != null) {
                listener.stop();
            }
        }
    }

    //解绑定一个视图，同时停止播放
    public synchronized void clearView() {
        //直接停掉，不管当前是否在播放这个视图
        Log.d("zpwTttttt", "清除上一个视图");
        stopPlayback();
        if (textureView != null) {
            Log.d("zpwTttttt", "不接受上一个视图的试图改变监听");
            textureView.setOnAvailableListener(null);
            textureView = null;
        } else {
            Log.d("zpwTttttt", "之前没有绑定视图");
        }
        if (listener != null) {
            listener.stop();
            listener = null;
        }
        currentUrl = null;
    }

}
