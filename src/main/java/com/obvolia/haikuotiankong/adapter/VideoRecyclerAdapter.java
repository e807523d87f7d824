/*
 * Binds SongForm items to item_song_video rows through bindForm, which shows name and intro. When
 * the form has a cover video URL, bindForm sets the MyVideoFrameLayout to autoplay that video
 * muted, with its duration, poster image and adapter position. Without one, it resets the video
 * layout and shows the static cover image instead. A row tap and a tap on the video controller
 * both open SongListVideoFragment for the form.
 */
package com.obvolia.haikuotiankong.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.entity.DiscoverListEntity;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.fragemnt.SongListVideoFragment;
import com.obvolia.haikuotiankong.widget.videoCom.MyVideoFrameLayout;

public class VideoRecyclerAdapter extends BaseQuickAdapter<SongForm, BaseViewHolder> {
    public VideoRecyclerAdapter() {
        super(R.layout.item_song_video);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SongForm form) {
        bindForm(helper, form);

    }

    public final void bindForm(BaseViewHolder holder, SongForm form) {
        MyVideoFrameLayout my_video_frame_layout = holder.getView(R.id.my_video_frame_layout);
        ImageView img_cover = holder.getView(R.id.img_video_cover);
        TextView name = holder.getView(R.id.title_text);
        TextView tv_intro = holder.getView(R.id.intro);
        name.setText(form.name);
        tv_intro.setText(form.intro);

        // TextUtils.isEmpty treats null and "" alike, so either one falls to the static-cover
        // branch.
        if (!TextUtils.isEmpty(form.coverVideoUrl)) {
            img_cover.setVisibility(View.GONE);
            // Passed as a string; getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when
            // the holder is not tied to an adapter position.
            my_video_frame_layout.setPosition(holder.getAdapterPosition() + "");
            my_video_frame_layout.setDuration(DiscoverListEntity.durationToString(form.videoDuration));
            my_video_frame_layout.setSurfacePlotUrl(form.coverImageUrl);
            my_video_frame_layout.setUrl(form.coverVideoUrl);
            my_video_frame_layout.setMute(true);
            my_video_frame_layout.setAutoPlay(true);
            my_video_frame_layout.registOnClickListener(new MyVideoFrameLayout.ControllerListener() {
                @Override
                public boolean onControllerClick(View v) {
                    // Runs the row's click first, which opens the fragment, then starts playback,
                    // and returns true.
                    holder.itemView.performClick();
                    my_video_frame_layout.play();
                    return true;
                }
            });
        } else {
            img_cover.setVisibility(View.VISIBLE);
            // Clears video state left on this recycled row by a previously bound form before the
            // poster is set.
            my_video_frame_layout.reset();
            my_video_frame_layout.setSurfacePlotUrl(form.coverImageUrl);

        }

        // Set in both branches, so a row with or without a video opens the same fragment.
        holder.itemView.setOnClickListener(v -> SongListVideoFragment.start(v.getContext(), form));

    }


}
