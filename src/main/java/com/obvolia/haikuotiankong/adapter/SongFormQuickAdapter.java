/*
 * Fills one list row per SongForm with its name and intro and loads its cover through Glide. A tap
 * on the row opens SongListFragment for that form.
 */
package com.obvolia.haikuotiankong.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.fragemnt.SongListFragment;

public class SongFormQuickAdapter extends BaseQuickAdapter<SongForm, BaseViewHolder> {
    public SongFormQuickAdapter() {
        super(R.layout.item_song_form);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SongForm item) {
        helper.setText(R.id.name, item.name)
                .setText(R.id.intro, item.intro);
        // The cover loads with Glide's default settings, with no transition set, unlike the grid
        // adapters.
        Glide.with(helper.itemView).load(item.imagePath)
                .into(((ImageView) helper.getView(R.id.cover)));

        // The listener is replaced on each bind so a recycled row opens its current form.
        helper.itemView.setOnClickListener(v -> {
            SongListFragment.startWithSongForm(helper.itemView.getContext(), item);
        });
    }
}
