/*
 * On a successful unfavorite request, shows a short toast, clears the song's favorited flag, and
 * posts a SongFavoriteEvent with false on the default event bus.
 */
package app.adapter;

import com.obvolia.haikuotiankong.adapter.SongRecyclerAdapter;
import com.obvolia.haikuotiankong.entity.Song;

import app.event.SongFavoriteEvent;
import app.net.api.BaseCallback;
import com.blankj.utilcode.util.ToastUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UnfavoriteSongCallback extends BaseCallback<Map> {
    public final Song song;

    public UnfavoriteSongCallback(SongRecyclerAdapter.SongViewHolder holder, Song song) {
        this.song = song;
    }

    @Override
    public void onSuccess(Map map) {
        ToastUtils.showShort("已取消收藏");
        song.favorited = false;

        // Posted after the flag is cleared, so subscribers that read the song already see it as
        // unfavorited.
        EventBus.getDefault().post(new SongFavoriteEvent(song, false));
    }
}
