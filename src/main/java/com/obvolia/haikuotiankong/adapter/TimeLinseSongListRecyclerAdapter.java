/*
 * Shows timeline song-list entries in item_time_line_songlist rows. Each row shows its date header
 * only when showDate is set, loads the cover image with Glide, and shows name and intro. Tapping a
 * row copies the entry's id, intro, image path, name and creation time into a new SongForm and
 * opens SongListFragment with it.
 */
package com.obvolia.haikuotiankong.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.entity.DateLineReconsitutionEntity;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.fragemnt.SongListFragment;

public class TimeLinseSongListRecyclerAdapter extends BaseQuickAdapter<DateLineReconsitutionEntity, BaseViewHolder> {

    public TimeLinseSongListRecyclerAdapter() {
        super(R.layout.item_time_line_songlist);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, DateLineReconsitutionEntity item) {
        TextView text_date = helper.getView(R.id.text_date);
        ImageView img_cover = helper.getView(R.id.img_cover);
        TextView name = helper.getView(R.id.title_text);
        TextView intro = helper.getView(R.id.intro);
        // GONE rather than INVISIBLE, so rows without a header take no space for it; the header
        // text is still set either way.
        text_date.setVisibility(item.showDate ? View.VISIBLE : View.GONE);
        text_date.setText(item.titleName);
        Glide.with(img_cover)
                .load(item.imagePath)
                .into(img_cover);
        name.setText(item.name);
        intro.setText(item.intro);
        helper.itemView.setOnClickListener(v -> {
            // Only these five fields are copied; all other SongForm fields keep their defaults.
            SongForm songForm = new SongForm();
            songForm.id = item.id;
            songForm.intro = item.intro;
            songForm.imagePath = item.imagePath;
            songForm.name = item.name;
            songForm.createTime =item.createTime;
            SongListFragment.startWithSongForm(v.getContext(),songForm);
        });
    }
}
