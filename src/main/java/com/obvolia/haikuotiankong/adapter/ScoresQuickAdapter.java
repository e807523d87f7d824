/*
 * Binds score records into rows with the task name, the creation date reformatted from its first
 * ten characters, and the score signed by the adapter's type. A scoreType of 1 prefixes "+", and
 * any other value prefixes "-".
 */
package com.obvolia.haikuotiankong.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.entity.ScoresDetailEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ScoresQuickAdapter extends BaseQuickAdapter<ScoresDetailEntity, BaseViewHolder> {

    /**
     * Overwritten by the constructor; only the value 1 gives a "+" sign.
     */
    public int scoreType = 1;

    public ScoresQuickAdapter(int type) {
        super(R.layout.item_score_detail);
        scoreType = type;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ScoresDetailEntity entity) {
        TextView taskNameView = helper.getView(R.id.tv_task_name);
        taskNameView.setText(entity.taskName);
        TextView timeView = helper.getView(R.id.tv_time);
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat timeFormat2 = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            // Requires createTime to have at least 10 characters; those are parsed as yyyy-MM-dd
            // and rewritten as year, month and day in the second pattern. On a parse failure the
            // exception is printed and the time text keeps whatever the recycled row held.
            timeView.setText(timeFormat2.format(timeFormat.parse(entity.createTime.substring(0, 10))));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        TextView scoreView = helper.getView(R.id.tv_score);
        if (scoreType == 1) {
            scoreView.setText("+" + entity.score);
        } else {
            scoreView.setText("-" + entity.score);
        }
    }
}
