/*
 * Binds song forms into cells showing an image loaded by Glide and the form name, and opens the
 * song list for that form when the cell is tapped.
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

public class SongClassifyRecyclerAdapter extends BaseQuickAdapter<SongForm, BaseViewHolder> {

    public SongClassifyRecyclerAdapter() {
        super(R.layout.item_song_classify);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, SongForm songForm) {
        ImageView icon = holder.getView(R.id.iv_icon);
        TextView title = holder.getView(R.id.tv_name);
        // Loading into the reused icon view lets Glide replace any request still pending for that
        // view.
        Glide.with(icon).load(songForm.imagePath).into(icon);
        title.setText(songForm.name);
        holder.itemView.setOnClickListener(v -> SongListFragment.startWithSongForm(v.getContext(), songForm));
    }
}
