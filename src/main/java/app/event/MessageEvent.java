/*
 * Event holding one message string set at construction.
 */
package app.event;

public class MessageEvent extends AppEvent {
    public String message;
    public MessageEvent(String message) {
        this.message = message;
    }
}
