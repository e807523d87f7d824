/*
 * Binds song forms into tiles of image and name, loading the image with Glide from imagePath.
 * Tapping the image first notifies the listener given at construction, then opens the song list
 * for that form.
 */
package com.obvolia.haikuotiankong.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.fragemnt.SongListFragment;

public class SeriesRecyclerAdapter extends BaseQuickAdapter<SongForm, BaseViewHolder> {

    /**
     * Called with no arguments on each image tap, so it learns only that a tap happened; it must
     * be non-null because the tap handler calls it directly.
     */
    public OnSeriesClickListener listener;

    public interface OnSeriesClickListener {
        void onSeriesClick();
    }

    public SeriesRecyclerAdapter(OnSeriesClickListener onSeriesClickListener) {
        super(R.layout.item_series_content);
        this.listener = onSeriesClickListener;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, SongForm songForm) {
        ImageView imageView = holder.getView(R.id.iv_series);
        TextView titleTV = holder.getView(R.id.tv_name);
        Glide.with(imageView)
                .load(songForm.imagePath)
                .into(imageView);
        titleTV.setText(songForm.name);
        // Only the image takes taps, not the whole row.
        imageView.setOnClickListener(v -> {
            listener.onSeriesClick();
            SongListFragment.startWithSongForm(v.getContext(), songForm);
        });
    }
}
