/*
 * Shows a bottom sheet with a collect toggle, a comment action and a share action for one video.
 * The constructor stores the caller's collected flag, counts and listener, and onCreate copies
 * them into the views once the base class has built the layout. Each tap goes back to the listener
 * along with this popup, so the caller can update it, for example through setCollect.
 */
package com.obvolia.haikuotiankong.popup;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.CommonUtils;

import com.obvolia.haikuotiankong.R;

/**
 * Bottom popup with collect, comment and share actions for a video; the counts and collected flag
 * are passed in and shown by onCreate.
 */
public class VideoFormFunPopup extends BaseBottomPopup {

    @BindView(R.id.tv_collect_count)
    public TextView tvCollectCount;
    @BindView(R.id.tv_comment_count)
    public TextView tvCommentCount;
    @BindView(R.id.tv_collect)
    public TextView tvCollect;
    @BindView(R.id.tv_comment)
    public TextView tvComment;
    @BindView(R.id.tv_share)
    public TextView tvShare;

    /**
     * Read by onCreate to fill the views; after that only setCollect changes what the collect view
     * shows.
     */
    public boolean collected = false;
    public int commentCount = 0;
    public int collectCount = 0;

    public ActionListener listener;

    public VideoFormFunPopup(@NonNull Context context, boolean collected, int collectCount, int commentCount, ActionListener listener) {
        super(context);
        this.listener = listener;
        this.collected = collected;
        this.commentCount = commentCount;
        this.collectCount = collectCount;
    }

    @Override
    public int getMaxHeight() {
        // Caps the sheet at 170 dp, converted to pixels for the current screen density.
        return CommonUtils.dpToPx(getContext(), 170.0F);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_video_form_fun_layout;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        tvCollectCount.setText(collectCount + "");
        tvCommentCount.setText(commentCount + "");
        tvCollect.setSelected(collected);
        // The selected state and the label both follow collected.
        tvCollect.setText(collected ? "已收藏" : "收藏");
    }

    /**
     * Changes the flag and the selected state only. tvCollect must already be bound, as it is by
     * the time onCreate fills the views.
     */
    public void setCollect(boolean collect) {
        this.collected = collect;
        tvCollect.setSelected(collected);
    }

    @OnClick(R.id.tv_collect)
    public void doCollect() {
        listener.onCollect(this);
    }

    @OnClick(R.id.tv_comment)
    public void doComment() {
        listener.onComment(this);
    }


    @OnClick(R.id.tv_share)
    public void doShare() {
        listener.onShare(this);
    }

    public interface ActionListener {

        void onCollect(VideoFormFunPopup popup);

        void onShare(VideoFormFunPopup popup);

        void onComment(VideoFormFunPopup popup);
    }

}
