/*
 * Carries a single int index; unlike most events here, it does not extend AppEvent.
 */
package app.event;

public class IndexEvent {
    public int index;

    public IndexEvent(int index) {
        this.index = index;
    }
}
