package app.event;

/**
 * Carries a single position to subscribers.
 */
public class PositionEvent extends AppEvent {
    public int position;

    public PositionEvent(int position) {
        this.position = position;
    }
}
