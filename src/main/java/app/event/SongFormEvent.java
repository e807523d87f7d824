package app.event;

import com.obvolia.haikuotiankong.entity.SongForm;

/**
 * Carries a single song form to subscribers.
 */
public class SongFormEvent extends AppEvent {
    public SongForm songForm;

    public SongFormEvent(SongForm songForm) {
        this.songForm = songForm;
    }
}
