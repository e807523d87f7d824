package app.event;

/**
 * Does not extend AppEvent; it carries the points to show in the score toast.
 */
public class ShowScoreToastEvent {
    public int score;

    public ShowScoreToastEvent(int score) {
        this.score = score;
    }
}
