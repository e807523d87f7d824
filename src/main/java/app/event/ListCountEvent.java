package app.event;

/**
 * Does not extend AppEvent; it holds a list's count under a code that defaults to 100.
 */
public class ListCountEvent {
    public int code = 100;
    public int count = 0;

    public ListCountEvent(int code, int count) {
        this.code = code;
        this.count = count;
    }
}
