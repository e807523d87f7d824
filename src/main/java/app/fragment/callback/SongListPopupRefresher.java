/*
 * Popup lifecycle callback for the song list that, just before the collection management popup
 * appears, queues a call that selects every item in it.
 */
package app.fragment.callback;

import com.obvolia.haikuotiankong.fragemnt.SongListFragment;
import com.obvolia.haikuotiankong.popup.CollectionManagementPopup;

import com.lxj.xpopup.interfaces.SimpleCallback;

public class SongListPopupRefresher extends SimpleCallback {
    public final CollectionManagementPopup popup;

    public SongListPopupRefresher(SongListFragment fragment, CollectionManagementPopup popup) {
        this.popup = popup;
    }

    @Override
    public void beforeShow() {
        popup.post(() -> popup.selectAll(true));
    }
}
