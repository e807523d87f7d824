/*
 * Fills one grid cell per SongForm: the form's name goes into the text view and its cover image
 * loads through Glide with a cross-fade. A tap anywhere on the cell opens SongListFragment for
 * that form.
 */
package com.obvolia.haikuotiankong.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.fragemnt.SongListFragment;

public class SongFormGridQuickAdapter extends BaseQuickAdapter<SongForm, BaseViewHolder> {
    public SongFormGridQuickAdapter() {
        super(R.layout.item_song_form_grid);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SongForm item) {
        helper.setText(R.id.name,item.name);
        RequestBuilder<Drawable> request = Glide.with(helper.itemView).load(item.imagePath);
        request.transition(DrawableTransitionOptions.withCrossFade());
        request.into(((ImageView) helper.getView(R.id.cover)));


        // The listener is set again on every bind, so a recycled cell always opens the form it
        // shows now and not one it showed before.
        helper.itemView.setOnClickListener(v -> {
            SongListFragment.startWithSongForm(helper.itemView.getContext(),item);
        });

    }
}
