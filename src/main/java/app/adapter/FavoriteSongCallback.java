/*
 * Runs when a favorite request succeeds: it shows a short confirmation toast and sets the
 * favorited flag to true on the Song object the caller passed in.
 */
package app.adapter;

import com.obvolia.haikuotiankong.adapter.SongRecyclerAdapter;
import com.obvolia.haikuotiankong.entity.Song;

import app.net.api.BaseCallback;
import com.blankj.utilcode.util.ToastUtils;

import java.util.Map;

public class FavoriteSongCallback extends BaseCallback<Map> {
    public final Song song;

    public FavoriteSongCallback(SongRecyclerAdapter.SongViewHolder holder, Song song) {
        this.song = song;
    }

    @Override
    public void onSuccess(Map map) {
        ToastUtils.showShort("已收藏");
        song.favorited = true;
    }
}
