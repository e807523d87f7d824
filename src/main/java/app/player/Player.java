/*
 * Playback contract covering queue management, transport controls, position and state queries,
 * play-mode selection and attaching visualizer views; SongPlayer implements it over a single
 * MediaPlayer.
 */
package app.player;

import android.media.MediaPlayer;
import android.view.View;

import com.obvolia.haikuotiankong.entity.Song;

import java.util.List;

public interface Player {

    /**
     * In SongPlayer the flag loads the song at the index after the list is set, but only prepares
     * it without starting.
     */
    void setPlaylist(List<Song> songs,boolean playIndexMusic,int playMusicIndex);
    void setPlayMode( int mode);
    void removeSong(Song song);

    void next();
    void playPrevious();
    void play();
    void pause();
    boolean isMediaPlaying();
    int getCurrentPosition();
    int getDuration();
    void playSong(Song song);
    Song getCurrentSong();
    List<Song> getPlaylist();
    int getCurrentIndex();
    boolean isPlaying();
    void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);

    void playSongInList(Song song,List<Song> playlist);

    void playAt(int position);

    int getPlayMode();

    void seekTo(int ms);

    void bindView(boolean isClearOld, View view);

    void unbindView(View view);
}
