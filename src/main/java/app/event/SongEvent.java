package app.event;

import com.obvolia.haikuotiankong.entity.Song;

/**
 * Carries a single song to subscribers.
 */
public class SongEvent extends AppEvent {
    public Song song;

    public SongEvent(Song song) {
        this.song = song;
    }
}
