/*
 * Event carrying the song form that was chosen.
 */
package app.event;

import com.obvolia.haikuotiankong.entity.SongForm;

public class SongFormSelectEvent extends AppEvent {
    public SongForm songForm;
    public SongFormSelectEvent(SongForm songForm) {
        this.songForm = songForm;
    }
}
