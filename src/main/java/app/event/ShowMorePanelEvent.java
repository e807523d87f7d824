/*
 * Fieldless marker event whose type alone is the signal; it does not extend AppEvent.
 */
package app.event;

public class ShowMorePanelEvent {
}
