package app.adapter;

import com.obvolia.haikuotiankong.adapter.SongRecyclerAdapter;
import com.obvolia.haikuotiankong.entity.Song;

import app.event.SongFavoriteEvent;
import app.net.api.BaseCallback;
import f.b.a.a.r;

import java.util.Map;

import m.a.a.c_2;

/**
 * The holder argument is ignored; only the song's flag changes, and other screens are told through
 * the event.
 */
public class UnfavoriteSongCallback extends BaseCallback<Map> {
    public final Song song;

    public UnfavoriteSongCallback(SongRecyclerAdapter.SongViewHolder holder, Song song) {
        this.song = song;
    }

    @Override
    public void onSuccess(Map map) {
        r.b("已取消收藏");
        song.favorited = false;

        // Posting favorited=false lets other lists drop or refresh this song.
        c_2.d().b(new SongFavoriteEvent(song, false));
    }
}
