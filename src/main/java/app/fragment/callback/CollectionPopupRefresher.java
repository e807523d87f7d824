/*
 * Popup lifecycle callback that, just before the collection management popup appears, queues a
 * call that selects every item in it.
 */
package app.fragment.callback;

import com.obvolia.haikuotiankong.fragemnt.SelfCreateSongListFragment;
import com.obvolia.haikuotiankong.popup.CollectionManagementPopup;

import com.lxj.xpopup.interfaces.SimpleCallback;

public class CollectionPopupRefresher extends SimpleCallback {
    public final CollectionManagementPopup popup;

    public CollectionPopupRefresher(SelfCreateSongListFragment fragment, CollectionManagementPopup popup) {
        this.popup = popup;
    }

    @Override
    public void beforeShow() {
        // post defers selectAll to the popup view's message queue instead of running it inside
        // beforeShow.
        popup.post(() -> popup.selectAll(true));
    }
}
