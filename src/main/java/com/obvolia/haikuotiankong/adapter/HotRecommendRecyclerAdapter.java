/*
 * Binds song forms into tiles that show the name and an image loaded with Glide from imagePath,
 * faded in with a cross-fade. Tapping a tile opens the song list for that form through
 * SongListFragment.startWithSongForm.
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

public class HotRecommendRecyclerAdapter extends BaseQuickAdapter<SongForm, BaseViewHolder> {

    public HotRecommendRecyclerAdapter() {
        super(R.layout.item_hot_recommend);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SongForm songForm) {
        helper.setText(R.id.tv_name, songForm.name);
        // The request is tied to the row's view, and the builder is configured before into starts
        // the load into the icon view.
        RequestBuilder<Drawable> requestBuilder = Glide.with(helper.itemView).load(songForm.imagePath);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into((ImageView) helper.getView(R.id.iv_icon));
        helper.itemView.setOnClickListener(v -> SongListFragment.startWithSongForm(helper.itemView.getContext(), songForm));
    }
}
