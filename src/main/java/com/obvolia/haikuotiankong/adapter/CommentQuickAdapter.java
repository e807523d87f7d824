/*
 * Binds comments into rows with avatar, name, time, content and like count, and sends a like
 * request when the like count is tapped. Whether the like view is shown as selected comes from
 * checking each comment against likedIds, which callers replace through setLikedIds. The request
 * is queued and its result is handed to CommentLikeCallback together with this adapter, the tapped
 * view, the comment and the like view.
 */
package com.obvolia.haikuotiankong.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.entity.Comment;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import app.adapter.CommentLikeCallback;
import app.net.api.CommentApi;

import java.util.ArrayList;
import java.util.List;

public class CommentQuickAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {

    public List<String> likedIds = new ArrayList<>();

    public CommentQuickAdapter() {
        super(R.layout.item_comment);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Comment comment) {
        comment.displayAvatar(helper.getView(R.id.img_comment_avatar));
        TextView likeView = helper.getView(R.id.tv_like);
        helper.setText(R.id.tv_name, comment.userNickname)
                .setText(R.id.tv_time, comment.getFormatTime())
                .setText(R.id.tv_content, comment.commentContent)
                .setText(R.id.tv_like, comment.likeCount + "");
        // The selected state is set on every bind from comment.liked over the current likedIds,
        // because rows are reused and could otherwise keep another comment's state.
        likeView.setSelected(comment.liked(likedIds));
        helper.getView(R.id.tv_like)
                .setOnClickListener(v -> RetrofitHttp.getService(CommentApi.class).likeComment(comment.getSubjectType(), comment.getSubjectId(), comment.id).enqueue(new CommentLikeCallback(this, v, comment, likeView)));
    }

    public void setLikedIds(List<String> likedIds) {
        this.likedIds = likedIds;
    }
}
