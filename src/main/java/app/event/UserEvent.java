/*
 * Event holding one User object set at construction.
 */
package app.event;

import com.obvolia.haikuotiankong.entity.User;

public class UserEvent extends AppEvent {
    public User user;

    public UserEvent(User user) {
        this.user = user;
    }
}
