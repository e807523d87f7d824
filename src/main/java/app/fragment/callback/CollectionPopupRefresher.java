package app.fragment.callback;

import com.obvolia.haikuotiankong.fragemnt.SelfCreateSongListFragment;
import com.obvolia.haikuotiankong.popup.CollectionManagementPopup;

import f.k.c.d.h_2;

/**
 * On refresh, selects every item in the collection management popup.
 */
public class CollectionPopupRefresher extends h_2 {
    public final CollectionManagementPopup popup;

    public CollectionPopupRefresher(SelfCreateSongListFragment fragment, CollectionManagementPopup popup) {
        this.popup = popup;
    }

    @Override
    public void b() {
        // Posted to the popup's queue so the selection runs after the current layout pass.
        popup.post(() -> popup.selectAll(true));
    }
}
