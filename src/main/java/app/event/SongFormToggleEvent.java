/*
 * Event pairing a song form with the favorited state it was toggled to.
 */
package app.event;

import com.obvolia.haikuotiankong.entity.SongForm;

public class SongFormToggleEvent extends AppEvent {
    public SongForm songForm;
    public boolean favorited;

    public SongFormToggleEvent(SongForm songForm, boolean favorited) {
        this.songForm = songForm;
        this.favorited = favorited;
    }
}
