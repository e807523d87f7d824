/*
 * Handles a successful like or unlike request for a comment. It flips the like view's selected
 * state, moves the comment's like count up or down to match, and shows the new count in the text
 * view.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import com.obvolia.haikuotiankong.adapter.CommentQuickAdapter;
import com.obvolia.haikuotiankong.entity.Comment;

import app.net.api.BaseCallback;

import java.util.Map;

public class CommentLikeCallback extends BaseCallback<Map> {
    public final View likeView;
    public final Comment comment;
    public final TextView likeCountText;

    public CommentLikeCallback(CommentQuickAdapter commentAdapter, View likeView, Comment comment, TextView likeCountText) {
        super();
        this.likeView = likeView;
        this.comment = comment;
        this.likeCountText = likeCountText;
    }

    @Override
    public void onSuccess(Map map) {
        // The toggle comes first so the new selected state decides the count change. For example,
        // an unselected view with 4 likes becomes selected and shows 5.
        likeView.setSelected(!likeView.isSelected());
        if (likeView.isSelected()) {
            comment.likeCount++;
        } else {
            comment.likeCount--;
        }

        likeCountText.setText(comment.likeCount + "");
    }
}
