package app.event;

import android.content.Context;

/**
 * Holds a Context, so keeping the event alive also keeps that context alive.
 */
public class ContextEvent extends AppEvent {
    public Context context;

    public ContextEvent(Context context) {
        this.context = context;
    }
}
