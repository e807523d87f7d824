package app.fragment.callback;

import com.obvolia.haikuotiankong.fragemnt.SongListFragment;
import com.obvolia.haikuotiankong.popup.CollectionManagementPopup;

import f.k.c.d.h_2;

/**
 * Same as CollectionPopupRefresher, for the song list popup.
 */
public class SongListPopupRefresher extends h_2 {
    public final CollectionManagementPopup popup;

    public SongListPopupRefresher(SongListFragment fragment, CollectionManagementPopup popup) {
        this.popup = popup;
    }

    @Override
    public void b() {
        popup.post(() -> popup.selectAll(true));
    }
}
