/*
 * When a collection's songs arrive, stores them in the grid adapter's song cache under the
 * collection id and makes them the player's current playlist.
 */
package app.adapter;

import com.obvolia.haikuotiankong.adapter.SongFormGridQuickAdapter2;
import com.obvolia.haikuotiankong.entity.DiscoverListEntity;
import com.obvolia.haikuotiankong.entity.HttpDataRecords;
import com.obvolia.haikuotiankong.entity.Song;

import app.net.api.BaseCallback;
import app.player.SongPlayer;

import java.util.List;

public class SongCollectionCallback extends BaseCallback<HttpDataRecords<Song>> {
    public final SongFormGridQuickAdapter2 adapter;
    public final DiscoverListEntity entity;

    public SongCollectionCallback(SongFormGridQuickAdapter2 adapter, DiscoverListEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onSuccess(HttpDataRecords<Song> httpSong) {
        List<Song> songs = httpSong.records;
        // A missing or empty record list is skipped, so neither the cache entry nor the current
        // playlist is replaced with nothing.
        if (songs != null && httpSong.records.size() > 0) {
            SongFormGridQuickAdapter2.getSongCache(adapter).put(entity.collectionId, httpSong.records);
            SongPlayer.getInstance().setPlaylist(httpSong.records);
        }
    }
}
