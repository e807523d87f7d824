/*
 * Event reporting a song, whether it is playing, and whether the current song changed.
 */
package app.event;

import com.obvolia.haikuotiankong.entity.Song;

public class PlayStateEvent extends AppEvent {
    public Song song;
    public boolean playing;
    public boolean songChanged;

    /**
     * songChanged stays false with this constructor.
     */
    public PlayStateEvent(Song song, boolean playing) {
        this.song = song;
        this.playing = playing;
    }

    /**
     * Sets all three fields, so a caller can mark a switch to a different song.
     */
    public PlayStateEvent(Song song, boolean playing, boolean songChanged) {
        this.song = song;
        this.playing = playing;
        this.songChanged = songChanged;
    }
}
