/*
 * Event holding a Context supplied by whoever raises it.
 */
package app.event;

import android.content.Context;

public class LoginRequiredEvent extends AppEvent {
    public Context context;

    public LoginRequiredEvent(Context context) {
        this.context = context;
    }
}
