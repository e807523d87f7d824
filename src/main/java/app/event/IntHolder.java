package app.event;

/**
 * Does not extend AppEvent; it wraps one int value.
 */
public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
