/*
 * Signal event with no fields; its type alone carries the meaning.
 */
package app.event;

public class StringSignalEvent extends AppEvent {
    public StringSignalEvent(String text) {
    }
}
