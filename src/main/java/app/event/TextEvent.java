/*
 * Event holding one text string set at construction.
 */
package app.event;

public class TextEvent extends AppEvent {
    public String text;

    public TextEvent(String text) {
        this.text = text;
    }
}
