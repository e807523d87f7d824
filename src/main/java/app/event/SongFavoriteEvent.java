/*
 * Event pairing a song with its new favorited state; the unfavorite callback posts it with false.
 */
package app.event;

import com.obvolia.haikuotiankong.entity.Song;

public class SongFavoriteEvent extends AppEvent {
    public Song song;
    public boolean favorited;

    public SongFavoriteEvent(Song song, boolean favorited) {
        this.song = song;
        this.favorited = favorited;
    }
}
