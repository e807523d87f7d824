/*
 * Event carrying a list of songs; it stores the list reference as given.
 */
package app.event;

import com.obvolia.haikuotiankong.entity.Song;

import java.util.List;

public class SongListEvent extends AppEvent {
    public List<Song> songs;

    public SongListEvent(List<Song> songs) {
        this.songs = songs;
    }
}
