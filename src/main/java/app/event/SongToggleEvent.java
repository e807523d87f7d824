/*
 * Event pairing a song with the favorited state it was toggled to.
 */
package app.event;

import com.obvolia.haikuotiankong.entity.Song;

public class SongToggleEvent extends AppEvent {
    public Song song;
    public boolean favorited;

    public SongToggleEvent(Song song, boolean favorited) {
        this.song = song;
        this.favorited = favorited;
    }
}
