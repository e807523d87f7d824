package app.event;

import com.obvolia.haikuotiankong.entity.Song;

/**
 * Carries the song whose download started.
 */
public class SongDownloadEvent extends AppEvent {
    public Song song;

    public SongDownloadEvent(Song song) {
        this.song = song;
    }
}
