/*
 * Score settings: score_online_base_time and the comment word limit.
 */
package com.obvolia.haikuotiankong.entity;

public class ScoresConfig extends BaseEntity {
    public int score_online_base_time;
    //评论的字数限制
    public int score_comment_words_limit;
}
