package app.event;

import com.obvolia.haikuotiankong.entity.Song;

/**
 * Carries the song that was shared.
 */
public class SongSharedEvent extends AppEvent {
    public Song song;

    public SongSharedEvent(Song song) {
        this.song = song;
    }
}
