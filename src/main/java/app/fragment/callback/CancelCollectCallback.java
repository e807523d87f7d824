/*
 * On a successful un-collect request, shows a toast, posts a SongFormToggleEvent with false for
 * the fragment's song form on the fragment's event bus, then reloads the fragment's data.
 */
package app.fragment.callback;

import com.obvolia.haikuotiankong.fragemnt.SongListFragment;

import com.blankj.utilcode.util.ToastUtils;
import app.event.SongFormToggleEvent;
import app.net.api.BaseCallback;

import java.util.Map;

public class CancelCollectCallback extends BaseCallback<Map> {
    public final SongListFragment fragment;

    public CancelCollectCallback(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Map data) {
        ToastUtils.showShort("已取消收藏");
        fragment.eventBus.post(new SongFormToggleEvent(SongListFragment.getSongForm(fragment), false));
        fragment.loadData();
    }
}
