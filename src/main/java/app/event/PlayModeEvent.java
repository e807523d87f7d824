package app.event;

/**
 * Carries the player's new play mode to subscribers.
 */
public class PlayModeEvent extends AppEvent {
    public int playMode;

    public PlayModeEvent(int playMode) {
        this.playMode = playMode;
    }
}
