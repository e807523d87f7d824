/*
 * Binds hot search keywords into ranked rows: the adapter position is shown as the rank number,
 * then the search words, and the entity's rank value goes into the count field. Rows at positions
 * up to 3 get one rank color and an icon after the keyword, sized 30 by 14 dp; later rows get
 * another color and no icon.
 */
package com.obvolia.haikuotiankong.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.entity.HotSearchKeywordsEntity;

import app.util.CommonUtils;

public class HotKeyWordsRecyclerAdapter extends BaseQuickAdapter<HotSearchKeywordsEntity, BaseViewHolder> {

    public HotKeyWordsRecyclerAdapter() {
        super(R.layout.item_hot_search_keyword);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, HotSearchKeywordsEntity entity) {
        TextView keyWordsTV = holder.getView(R.id.tv_name);
        // The rank text is the adapter position itself, so it changes if rows are placed before
        // this one in the adapter.
        holder.setText(R.id.tv_rank, holder.getAdapterPosition() + "");
        keyWordsTV.setText(entity.searchWords);
        holder.setText(R.id.tv_search_num, entity.rank + "");
        // Positions 0 to 3 take this branch; both branches set the color and the drawable because
        // a recycled row may still hold the other state.
        if (holder.getAdapterPosition() <= 3) {
            holder.setTextColor(R.id.tv_rank, Color.parseColor("#FFFE0D5F"));
            Drawable nextDrawable = holder.itemView.getResources().getDrawable(R.drawable.icon_song_tops_text);
            // setCompoundDrawables draws with the bounds given here, so without setBounds the icon
            // would have no size.
            nextDrawable.setBounds(0, 0,
                    CommonUtils.dpToPx(holder.itemView.getContext(), 30.0F),
                    CommonUtils.dpToPx(holder.itemView.getContext(), 14.0F));
            keyWordsTV.setCompoundDrawables(null, null, nextDrawable, null);
        } else {
            holder.setTextColor(R.id.tv_rank, Color.parseColor("#FF6A698A"));
            keyWordsTV.setCompoundDrawables(null, null, null, null);
        }
    }
}
