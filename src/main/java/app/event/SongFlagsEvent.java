package app.event;

import com.obvolia.haikuotiankong.entity.Song;

public class SongFlagsEvent extends AppEvent {
    public Song song;
    public boolean firstFlag;
    public boolean secondFlag;

    /**
     * secondFlag stays false with this constructor.
     */
    public SongFlagsEvent(Song song, boolean firstFlag) {
        this.song = song;
        this.firstFlag = firstFlag;
    }

    /**
     * Sets both flags explicitly.
     */
    public SongFlagsEvent(Song song, boolean firstFlag, boolean secondFlag) {
        this.song = song;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }
}
