package app.event;

import com.obvolia.haikuotiankong.entity.Song;

/**
 * Carries the song that was selected.
 */
public class SongSelectedEvent extends AppEvent {
    public Song song;

    public SongSelectedEvent(Song song) {
        this.song = song;
    }
}
