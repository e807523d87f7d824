/*
 * Event reporting whether a user is logged in, optionally along with the User.
 */
package app.event;

import com.obvolia.haikuotiankong.entity.User;

public class UserStatusEvent extends AppEvent {
    public User user;
    public boolean loggedIn;

    /**
     * Leaves user null, so subscribers must check it before use.
     */
    public UserStatusEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public UserStatusEvent(User user, boolean loggedIn) {
        this.user = user;
        this.loggedIn = loggedIn;
    }
}
