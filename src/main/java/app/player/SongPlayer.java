/*
 * Plays songs from a queue through one shared MediaPlayer and announces each change on the default
 * EventBus. playSong either resumes the prepared current song or calls prepareSong. prepareSong
 * resolves the song's URL asynchronously, plays the disk-cached copy if one exists or else streams
 * while caching in the background, and prepares asynchronously; the prepared callback starts
 * playback only if playing is still set. Completion posts an event and advances with next(), which
 * picks an index by playMode: 0 steps with wrap-around, 1 repeats the current song and 2 picks at
 * random. A Visualizer on the player's audio session is rebuilt on play and prepare, and it fans
 * its captures out to the listeners added by bindView.
 */
package app.player;

import ak.sh.ay.musicwave.MusicWave;

import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.PowerManager;
import android.view.SurfaceView;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.entity.Song;

import app.event.SongCompletedEvent;
import app.event.PlaybackProgressEvent;
import app.event.PlayModeEvent;
import app.event.PlayStateEvent;
import app.event.SongListEvent;
import app.main.common.widget.visualizer.VisualizerDataListener;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.PrefsUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import me.bogerchan.niervisualizer.NierVisualizerManager;
import me.bogerchan.niervisualizer.renderer.IRenderer;
import me.bogerchan.niervisualizer.renderer.columnar.ColumnarType1Renderer;

public class SongPlayer implements Player {

    public static SongPlayer instance;
    /**
     * Views passed to bindView, including a null view.
     */
    public List<View> boundViews = new ArrayList<>();
    public MediaPlayer mediaPlayer;
    public Visualizer visualizer;
    public NierVisualizerManager visualizerManager;
    public List<VisualizerListener> visualizerListeners = new ArrayList<>();
    public List<Song> playlist = new ArrayList<>();
    /**
     * Set as soon as preparation starts, before its URL is known, so it may name a song that is
     * not yet prepared.
     */
    public Song currentSong;
    /**
     * Wall-clock ms at the last playSong call; the gap to the next call is reported as time spent
     * on the previous song.
     */
    public long lastPlayTime;
    /**
     * Requested state rather than the MediaPlayer's; isMediaPlaying reads the real one.
     */
    public boolean playing;
    /**
     * True only after the current data source has finished preparing; play and getDuration do
     * nothing useful before that.
     */
    public boolean prepared;
    public boolean wishMode = false;
    /**
     * 0 sequential, 1 repeat one, 2 random, as read by next and playPrevious.
     */
    public int playMode;
    public EventBus eventBus = EventBus.getDefault();

    public SongPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setWakeMode(App.instance, PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                String err = "play error " + what + " " + extra;
                AppLog.logError("---------------------------\n" + err);
                if (what != -38) {
                    CommonUtils.showToast("播放失败");
                }
                // Returning true marks the error as handled, so MediaPlayer does not call the
                // completion listener afterwards; error -38 is logged without a toast.
                return true;
            }
        });

        mediaPlayer.setOnCompletionListener((mp) -> {
            eventBus.post(new SongCompletedEvent());
            // Completion advances the queue; setOnCompletionListener replaces this handler, and a
            // replacement has to call next itself.
            next();
        });
    }

    public static SongPlayer getInstance() {
        if (instance == null) {
            instance = new SongPlayer();
        }
        return instance;
    }

    @Override
    public void playSong(Song song) {
        //更新上首歌最后播放的时间
        int dur = getDuration();
        if (lastPlayTime > 0 && dur > 0) {
            // Example: the previous song started 90,000 ms ago with duration 200,000, giving the
            // event (song, 200000, 90000); the time includes pauses. No event is posted when the
            // previous song never prepared, since getDuration returns 0 then.
            eventBus.post(new PlaybackProgressEvent(currentSong, dur, (int) (System.currentTimeMillis() - lastPlayTime)));
        }
        lastPlayTime = System.currentTimeMillis();
        try {
            // Set before preparing so that the prepared callback below starts playback; a pause
            // before then clears it, and the song stays loaded but silent.
            playing = true;

            // Same id only resumes once prepared; a song not (yet) prepared is loaded again.
            if (currentSong != null && song.id.equals(currentSong.id) && prepared) {
                play();
            } else {
                prepareSong(song, (mp)->{
                    if(playing){
                        mp.start();
                    }
                });
                PrefsUtils.putObject("CURRENT_SONG", song);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isMediaPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public int getCurrentIndex() {
        if (currentSong != null) {
            for (int i = 0; i < playlist.size(); i++) {
                Song song = playlist.get(i);
                if (currentSong.id.equals(song.id)) {
                    return i;
                }
            }
        }
        // Also 0 when nothing is current or the song is not in the list, so next() then plays
        // index 1.
        return 0;
    }

    @Override
    public Song getCurrentSong() {
        return currentSong;
    }

    @Override
    public List<Song> getPlaylist() {
        return playlist;
    }

    @Override
    public void playPrevious() {
        // Stays 0 for a mode other than 0, 1 or 2.
        int targetIndex = 0;
        if (playMode == 0) {
            targetIndex = getCurrentIndex() - 1;
            if (targetIndex < 0) {
                // Wraps from the first song to the last: with 5 songs, index 0 goes to 4.
                targetIndex = playlist.size() - 1;
            }
        } else if (playMode == 1) {
            targetIndex = getCurrentIndex();
        } else if (playMode == 2) {
            // Math.random() is below 1, so the index stays within 0..size-1; it may land on the
            // current song again.
            targetIndex = (int) (Math.random() * playlist.size());
        }
        playAt(targetIndex);
    }

    @Override
    public int getPlayMode() {
        return playMode;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public int getProgressPercent() {
        if (mediaPlayer != null) {
            if (mediaPlayer.getDuration() <= 0) {
                return 0;
            } else {
                // Example: 45,000 ms of 180,000 gives 25; float math keeps the fraction until the
                // cast truncates.
                return (int) (mediaPlayer.getCurrentPosition() * 100.0f / mediaPlayer.getDuration());
            }
        }
        return 0;
    }

    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    public final Visualizer initVisualizer() {
        if (visualizer != null) {
            // Only one Visualizer is held; the old one is released before a new one is built.
            visualizer.release();
        }
        try {
            visualizer = new Visualizer(getAudioSessionId());
            // Index 1 of the range is the largest capture size the device supports.
            int capturingSize = Visualizer.getCaptureSizeRange()[1];

            visualizer.setCaptureSize(capturingSize);
            //设置按音量比例适配，范围：SCALING_MODE_NORMALIZED和SCALING_MODE_AS_PLAYED
            visualizer.setScalingMode(Visualizer.SCALING_MODE_NORMALIZED);

            // The rate is three fifths of the maximum, in the API's milliHertz, and both waveform
            // and FFT captures are requested.
            visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {

                @Override
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                    for (VisualizerListener listener : visualizerListeners) {
                        listener.onWaveFormDataCapture(visualizer, bytes, samplingRate);
                    }
                }

                @Override
                public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                    for (VisualizerListener listener : visualizerListeners) {
                        listener.onFftDataCapture(visualizer, bytes, samplingRate);
                    }
                }
            }, Visualizer.getMaxCaptureRate() * 3 / 5, true, true);
            visualizer.setEnabled(true);

        } catch (Exception e) {
            // A failure is only printed; the method returns whatever the field holds.
            e.printStackTrace();
        }

        return visualizer;
    }

    public boolean isWishMode() {
        return wishMode;
    }

    @Override
    public void next() {
        int targetIndex = 0;
        if (playMode == 0) {
            targetIndex = getCurrentIndex() + 1;
            // Past the last song it wraps to the first: with 5 songs, index 4 goes to 0.
            if (targetIndex < playlist.size()) {
            } else {
                targetIndex = 0;
            }
        } else if (playMode == 1) {
            targetIndex = getCurrentIndex();
        } else if (playMode == 2) {
            targetIndex = (int) (Math.random() * playlist.size());
        }
        playAt(targetIndex);
    }

    @Override
    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        playing = false;
        eventBus.post(new PlayStateEvent(currentSong, playing));
        if (visualizer != null) {
            // Captures stop while paused; play() builds a new visualizer.
            visualizer.release();
        }
    }

    @Override
    public void play() {
        if (!prepared) {
            // Until preparation ends this does nothing; the prepared callback from prepareSong
            // starts playback instead.
            return;
        }
        playing = true;
        mediaPlayer.start();
        eventBus.post(new PlayStateEvent(currentSong, playing));
        initVisualizer();
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(listener);
        }
    }

    @Override
    public void seekTo(int ms) {
        if (currentSong != null) {
            mediaPlayer.seekTo(ms);
        }
    }

    public void prepareSong(Song song, MediaPlayer.OnPreparedListener onPreparedListener) {
        // Cleared before the URL lookup so that play() and getDuration ignore the old source while
        // the new one loads.
        prepared = false;
        currentSong = song;
        song.obtainSongUrl((musicUrl)->{
            try{
                // reset() returns the player to idle, which is required before setting a new data
                // source.
                mediaPlayer.reset();
                mediaPlayer.setOnPreparedListener((mp)->{
                    prepared = true;
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(mp);
                    }
                });
                // The cached copy is found by the same MD5 key MusicCache writes. Without one the
                // song streams, and a background download with no callback fills the cache for
                // next time.
                File file = MusicCache.getInstance().getCachedFile(musicUrl);
                if (file != null) {
                    mediaPlayer.setDataSource(file.getPath());
                } else {
                    mediaPlayer.setDataSource(musicUrl);
                    MusicCache.getInstance().download(musicUrl, null);
                }
                mediaPlayer.prepareAsync();
            }catch (Exception e){
                e.printStackTrace();
                // Any failure while setting up the source cancels the requested playback and
                // announces the stopped state.
                playing = false;
                CommonUtils.showToast("播放失败");
                eventBus.post(new PlayStateEvent(song, playing));
            }
        });

        // Posted right after the URL lookup starts, possibly before the source is set; the
        // visualizer is rebuilt for the player's session.
        eventBus.post(new PlayStateEvent(song, playing, true));
        initVisualizer();
    }

    public void playWishSong(Song song, List<Song> playlist) {
        wishMode = true;
        // Wish mode and its stored flag are set before the list and song change; playSongInList
        // clears both.
        PrefsUtils.putString("wishesSong", "1");
        setPlaylist(playlist);
        playSong(song);
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setPlayMode(int playMode) {
        this.playMode = playMode;
        eventBus.post(new PlayModeEvent(playMode));
        // Any int is stored and announced, but only 0, 1 and 2 show a toast.
        if (this.playMode == 0) {
            ToastUtils.showShort("顺序播放");
        } else if (this.playMode == 1) {
            ToastUtils.showShort("单曲循环");
        } else if (this.playMode == 2) {
            ToastUtils.showShort("随机播放");
        }
    }

    @Override
    public void playSongInList(Song song, List<Song> playlist) {
        wishMode = false;
        PrefsUtils.putString("wishesSong", "");
        setPlaylist(playlist);
        playSong(song);
    }

    public void setWishMode(boolean wishMode) {
        this.wishMode = wishMode;
    }

    @Override
    public void playAt(int position) {
        // Positions at or past the end are ignored.
        if (position < playlist.size()) {
            playSong(playlist.get(position));
        }
    }

    @Override
    public int getDuration() {
        if (!prepared) return 0;
        int dur = mediaPlayer.getDuration();
        // A negative duration, which MediaPlayer reports when the length is unknown, becomes 0.
        return dur < 0 ? 0 : dur;
    }

    @Override
    public void bindView(boolean isClearOld, View view) {
        if (isClearOld) {
            // Clearing drops every listener and view, including those of other bound views.
            visualizerListeners.clear();
            boundViews.clear();
        }
        boundViews.add(view);

        // A null view is still recorded in boundViews before returning.
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        // A SurfaceView gets the bar renderer, a MusicWave takes waveform bytes only, and a
        // VisualizerDataListener view takes both waveform and FFT data.
        if (view instanceof SurfaceView) {
            bindSurfaceView((SurfaceView) view);
        } else if (view instanceof MusicWave) {
            addVisualizerListener(new VisualizerListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                    ((MusicWave) view).updateVisualizer(bytes);
                }
            }, view);
        } else if (view instanceof VisualizerDataListener) {
            addVisualizerListener(new VisualizerListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                    ((VisualizerDataListener) view).onWaveformData(bytes);
                }

                @Override
                public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                    ((VisualizerDataListener) view).onFftData(bytes);
                }
            }, view);
        }
    }

    @Override
    public void unbindView(View view) {
        if (view == null) {
            return;
        }
        boundViews.remove(view);
        // The tag holds the listener set by addVisualizerListener; a SurfaceView has none, so for
        // it only the view is dropped.
        visualizerListeners.remove(view.getTag());
    }

    // the listener is stored as the view's tag so unbindView can remove it
    public final void addVisualizerListener(VisualizerListener listener, View view) {
        visualizerListeners.add(listener);
        view.setTag(listener);
    }

    public void bindSurfaceView(SurfaceView surfaceView) {
        // Created once and bound to the audio session present at that moment; later calls reuse it
        // and only start it on the given surface.
        if (visualizerManager == null) {
            visualizerManager = new NierVisualizerManager();
            visualizerManager.init(getAudioSessionId());
        }
        Paint paint = new Paint();
        // Bars are drawn in white.
        paint.setColor(ContextCompat.getColor(surfaceView.getContext(), android.R.color.white));
        visualizerManager.start(surfaceView, new IRenderer[]
                {
                        new ColumnarType1Renderer(paint),
                });
    }

    @Override
    public void setPlaylist(List<Song> playlist, boolean playAfterSet, int index) {
        // A null or empty list leaves the current queue untouched.
        if (playlist == null || playlist.size() == 0) {
            return;
        }
        // The given list object itself becomes the queue, so removeSong and any later change by
        // the caller act on the same list.
        this.playlist = playlist;
        eventBus.post(new SongListEvent(playlist));
        PrefsUtils.putObject("PLAYLIST", playlist);
        if (playAfterSet) {
            // An index out of range falls back to 0; for example, index 7 on 5 songs loads the
            // first.
            if (this.playlist.size() <= index) {
                index = 0;
            }
            // Loads with no prepared listener, so the song becomes ready but does not start.
            prepareSong(this.playlist.get(index), null);
        }
    }

    public void setPlaylist(List<Song> playlist) {
        setPlaylist(playlist, false, 0);
    }

    @Override
    public void removeSong(Song song) {
        // Removes by equals(); currentSong is kept even if it was the song removed.
        playlist.remove(song);
        eventBus.post(new SongListEvent(playlist));
        // Announced again so the full player, whose pager starts over on a new queue, returns to it.
        eventBus.post(new PlayStateEvent(currentSong, playing));
    }
}
