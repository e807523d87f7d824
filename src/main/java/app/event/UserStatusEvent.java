package app.event;

import com.obvolia.haikuotiankong.entity.User;

public class UserStatusEvent extends AppEvent {
    public User user;
    public boolean enabled;

    /**
     * Leaves user null, so subscribers must not rely on it with this constructor.
     */
    public UserStatusEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public UserStatusEvent(User user, boolean enabled) {
        this.user = user;
        this.enabled = enabled;
    }
}
