package app.event;

import com.obvolia.haikuotiankong.entity.SongForm;

/**
 * Carries the song form that was shared.
 */
public class SongFormSharedEvent extends AppEvent {
    public SongForm songForm;

    public SongFormSharedEvent(SongForm songForm) {
        this.songForm = songForm;
    }
}
