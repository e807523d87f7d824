package app.fragment.callback;

import com.obvolia.haikuotiankong.fragemnt.SongListFragment;

import f.b.a.a.r;
import app.event.SongFormToggleEvent;
import app.net.api.BaseCallback;

import java.util.Map;

/**
 * After collecting a song, broadcasts the new state as true and reloads the list.
 */
public class CollectCallback extends BaseCallback<Map> {
    public final SongListFragment fragment;

    public CollectCallback(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Map data) {
        r.b("已收藏");
        fragment.eventBus.b(new SongFormToggleEvent(SongListFragment.getSong(fragment), true));
        fragment.loadData();
    }
}
