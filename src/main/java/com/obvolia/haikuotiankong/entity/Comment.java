/*
 * Data record for a user comment on a song or a collection, with helpers for loading the avatar,
 * checking likes and showing the date.
 */
package com.obvolia.haikuotiankong.entity;

import android.text.TextUtils;
import android.widget.ImageView;

import com.obvolia.haikuotiankong.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class Comment extends BaseEntity {
    public String id;
    public String userNickname;
    public String userId;
    public String songId;
    public String commentCreateTime;
    public String commentContent;
    public String collectionId;
    public String collectionName;
    public String songName;
    public int likeCount;
    public String userHeadImgPath;

    public void displayAvatar(ImageView imageView) {
        Glide.with(imageView).load(userHeadImgPath)
                .placeholder(R.drawable.user_default_avatar)
                .into(imageView);
    }

    /**
     * Compares each id in turn with this comment's id. An empty list gives false; a null list or a
     * null entry throws.
     */
    public boolean liked(List<String> likeCommentIds) {
        for (String likeCommentId : likeCommentIds) {
            if (likeCommentId.equals(id)) {
                return true;
            }
        }
       return false;
    }


    // 年月日
    public String getFormatTime() {
        // Keeps the first ten characters, the yyyy-MM-dd part; a shorter or null time throws.
        return commentCreateTime.substring(0, 10);
    }

    public String getSubjectId() {
        // An empty songId marks a collection comment, so the getters fall back to collectionId and
        // type 1.
        if (TextUtils.isEmpty(songId)) {
            return collectionId;
        } else {
            return songId;
        }
    }

    public int getSubjectType() {
        if (TextUtils.isEmpty(songId)) {
            return 1; // 栏目
        } else {
            return 2; // 歌曲
        }
    }
}
