package app.adapter;

import androidx.fragment.app.FragmentManager;

import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.fragemnt.BaseFragment;
import com.obvolia.haikuotiankong.fragemnt.PlayerFragment;

import cn.youngkaaa.yviewpager.YFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SongPagerAdapter extends YFragmentPagerAdapter {
    public List<Song> songs = new ArrayList<>();
    /**
     * Reports 1000 pages so the pager can be swiped a long way; positions wrap onto the songs.
     */
    public int virtualPageCount = 1000;

    public SongPagerAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    public void setSongs(List<Song> songs) {
        this.songs = songs;
    }

    public int getSongCount() {
        return songs.size();
    }

    @Override
    public int getCount() {
        // No pages while the queue is empty (e.g. before it has been restored or fetched).
        return songs.isEmpty() ? 0 : virtualPageCount;
    }

    /**
     * The pager keeps each page's fragment under this id. It names the page's song as well as the
     * position, so after a queue change a position that now holds another song gets a new page
     * instead of the old queue's.
     */
    @Override
    public long getItemId(int position) {
        return ((long) songs.get(position % songs.size()).id.hashCode() << 32) | position;
    }

    @Override
    public BaseFragment getItem(int position) {
        // Wraps the page index; e.g. 3 songs and page 7 gives song 1.
        return PlayerFragment.newInstance(songs.get(position % songs.size()));
    }
}
