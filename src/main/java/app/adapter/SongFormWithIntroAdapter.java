/*
 * Shows each song form as a grid cell with its cover image, name and intro text. The recommend
 * cell layout is inflated only when no recycled view is given.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.entity.SongForm;

import app.util.ViewUtils;

public class SongFormWithIntroAdapter extends ListBaseAdapter<SongForm> {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the layout root's own layout parameters are not
            // applied; recycled cells reuse their existing view.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_recommend, null);
        }

        SongForm item = getItem(position);
        ImageView coverImage = ViewUtils.findViewCached(convertView, R.id.albumImageView);
        // Glide loads the cover with a cross-fade; a later bind of the same recycled image view
        // replaces the earlier request.
        Glide.with(coverImage)
                .load(item.imagePath)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(coverImage);

        ((TextView) ViewUtils.findViewCached(convertView, R.id.song_name_text)).setText(item.name);
        ((TextView) ViewUtils.findViewCached(convertView, R.id.introText)).setText(item.intro);
        return convertView;
    }
}
