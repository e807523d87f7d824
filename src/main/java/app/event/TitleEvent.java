/*
 * Event holding one title string set at construction.
 */
package app.event;

public class TitleEvent extends AppEvent {
    public String title;

    public TitleEvent(String title) {
        this.title = title;
    }
}
