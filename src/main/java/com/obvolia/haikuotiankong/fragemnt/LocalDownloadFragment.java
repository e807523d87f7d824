/*
 * Lists downloaded songs by matching mp3 and wav files in the music directory against the song
 * list stored under "STORE_DOWNLOAD_SONG". It then rewrites that list to only the matched songs.
 * Pull-to-refresh and the first posted load both rescan. A SongToggleEvent either removes one row,
 * deleting its file and saving the list, or rescans. Buttons cover back, play-all from the first
 * song, and a batch management popup over the current rows.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.PlayerBarActivity;
import com.obvolia.haikuotiankong.adapter.SongQuickAdapter;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.popup.CollectionManagementPopup;
import com.lxj.xpopup.core.BasePopupView;

import app.event.PlayStateEvent;
import app.event.SongToggleEvent;
import app.player.Player;
import app.player.SongPlayer;
import app.util.DownloadUtils;
import app.util.PrefsUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/*
 * 本地下载
 */
public class LocalDownloadFragment extends BaseFragment {
    @BindView(R.id.rc_view)
    public RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout swipeRefreshLayout;
    public SongQuickAdapter adapter;
    /**
     * Shared player from SongPlayer.getInstance, used by play-all.
     */
    public Player playerController;

    public static void start(Context context) {
        PlayerBarActivity.startWithoutHistory(context, LocalDownloadFragment.class, null);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_local_download;
    }

    public static LocalDownloadFragment newInstance() {
        return new LocalDownloadFragment();
    }

    @OnClick(R.id.iv_back)
    public void backClick() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.tv_batch)
    public void batchlClick(View v) {
        // The popup receives the adapter's live data list and a title.
        BasePopupView popup = new CollectionManagementPopup(v.getContext(), adapter.getData(), "本地下载");
        new XPopup.Builder(v.getContext()).asCustom(popup);
        popup.show();
    }

    /**
     * Rebuilds the list from disk. For example, files a.mp3, b.txt and c.wav with one stored song
     * whose sourceName is a.mp3 yield just that song, with songPath set to a.mp3's absolute path.
     */
    public final void loadLocalSongs() {
        List<Song> songsStore = PrefsUtils.getObject("STORE_DOWNLOAD_SONG",
                new TypeToken<List<Song>>() {
                }.getType());
        List<Song> localSongs = new ArrayList<>();
        try {
            // A null directory listing or stored list throws here. The catch logs it, prefs are
            // left unchanged, and whatever matched so far is shown.
            File[] allFiles = DownloadUtils.getMusicDirectory().listFiles();
            for (int i = 0; i < allFiles.length; i++) {
                File file = allFiles[i];
                String extension = FileUtils.getFileExtension(file);
                // The extension check is case-sensitive, so "MP3" files are skipped.
                if (!StringUtils.isEmpty(extension) && (extension.equals("mp3") || extension.equals("wav"))) {
                    for (Song song : songsStore) {
                        if (file.getName().equals(song.sourceName)) {
                            song.songPath = file.getAbsolutePath();
                            localSongs.add(song);
                            // The first stored song whose name matches wins. Files with no stored
                            // song are dropped.
                            break;
                        }
                    }
                }
            }
            // The stored list is pruned to songs whose file still exists, in directory-listing
            // order.
            PrefsUtils.putObject("STORE_DOWNLOAD_SONG", localSongs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.setNewData(localSongs);
        // Clears the spinner for both the first load and pull-to-refresh.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        playerController = SongPlayer.getInstance();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        adapter = new SongQuickAdapter(2);
        adapter.openLoadAnimation();
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Posting waits for attachment so the spinner shows during the first scan.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
            loadLocalSongs();
        });
        swipeRefreshLayout.setOnRefreshListener(this::loadLocalSongs);

    }

    /**
     * Rebinds every row whenever play state changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayStateEvent event) {
        adapter.notifyDataSetChanged();
    }


    @OnClick(R.id.tv_play_all)
    public void playAllClick(View v) {
        // Does nothing on an empty list. Otherwise it plays the first song with the whole list as
        // the queue.
        if (adapter.getData().size() > 0) {
            playerController.playSongInList(adapter.getData().get(0), adapter.getData());
        }
    }

    /**
     * With no thread mode, delivery happens on the posting thread, which is where the adapter is
     * changed.
     */
    @Subscribe
    public void onEvent(SongToggleEvent event) {
        if (!event.favorited) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                Song song = adapter.getData().get(i);
                // Compares ids with equals, so a song's id must be non-null. Only the first match
                // is removed.
                if (song.id.equals(event.song.id)) {
                    adapter.remove(i);
                    // The file is deleted after its row is removed, so the list never shows a
                    // deleted file.
                    FileUtils.delete(song.songPath);
                    break;
                }
            }
            // Saves the list after removal, whether or not a row matched.
            PrefsUtils.putObject("STORE_DOWNLOAD_SONG", adapter.getData());
        } else {
            // A favorited toggle rescans disk and prefs instead of inserting a row.
            loadLocalSongs();
        }
    }
}
