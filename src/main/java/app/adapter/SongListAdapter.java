/*
 * Binds songs into audio grid cells, showing each song's cover, singer and name. The play button
 * background switches to an indicator icon for positions that the supplied checker reports as
 * highlighted. A view holder is built once per inflated cell and stored as its tag, so recycled
 * cells reuse the views found earlier.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.entity.Song;

import app.util.ViewUtils;

public class SongListAdapter extends ListBaseAdapter<Song> {
    /**
     * The adapter asks this on every bind, so changing its answer and refreshing the list moves
     * the indicator. It must be non-null before any row is drawn.
     */
    public HighlightChecker highlightChecker;

    public SongListAdapter(HighlightChecker highlightChecker) {
        this.highlightChecker = highlightChecker;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A freshly inflated cell gets its holder here; a recycled cell falls through to the tag
        // lookup below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_audio, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        if (viewHolder == null) {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the background, so a recycled cell that was highlighted for an earlier
        // position is reset to the plain play icon.
        if (highlightChecker.isHighlighted(position)) {
            viewHolder.playButton.setBackgroundResource(R.drawable.ic_play_indicator);
        } else {
            viewHolder.playButton.setBackgroundResource(R.drawable.ic_play);
        }

        Song item = getItem(position);
        Glide.with(viewHolder.coverImage)
                .load(item.imagePath)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(viewHolder.coverImage);

        viewHolder.singerText.setText(item.getSinger());
        viewHolder.songNameText.setText(item.songName);
        return convertView;
    }

    /**
     * The owner decides which row shows the indicator, so the adapter needs no knowledge of
     * playback state.
     */
    public interface HighlightChecker {
        boolean isHighlighted(int position);
    }

    /**
     * As an inner class, each holder keeps a reference to its adapter. It holds the four cell
     * views, found once when the cell is inflated.
     */
    public class ViewHolder {
        public ImageButton playButton;
        public ImageView coverImage;
        public TextView songNameText;
        public TextView singerText;

        public ViewHolder(View view) {
            playButton = ViewUtils.findViewCached(view, R.id.play_button);
            coverImage = ViewUtils.findViewCached(view, R.id.cover_image);
            songNameText = ViewUtils.findViewCached(view, R.id.song_name_text);
            singerText = ViewUtils.findViewCached(view, R.id.singer_text);
        }
    }
}
