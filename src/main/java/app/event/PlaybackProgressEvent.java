/*
 * Event giving a song's playback duration and position in whole seconds, converted from the
 * milliseconds passed in.
 */
package app.event;

import com.obvolia.haikuotiankong.entity.Song;

public class PlaybackProgressEvent extends AppEvent {
    public Song song; // 当前播放到的song
    public int durationSeconds;
    public int positionSeconds;

    public PlaybackProgressEvent(Song song, int durationMillis, int positionMillis) {
        this.song = song;
        // Integer division truncates; for example, 2999 ms becomes 2 s.
        this.durationSeconds = durationMillis / 1000;
        this.positionSeconds = positionMillis / 1000;

        // Clamps the position to the duration; for example, 61500 ms against 60200 ms gives 60 s,
        // not 61.
        if (positionMillis > durationMillis) {
            this.positionSeconds = this.durationSeconds;
        }
    }
}
