package com.obvolia.haikuotiankong.entity;

/**
 * One hot search word with its search count, as listed by search/hottest-search-words.
 */
public class HotSearchKeywordsEntity extends BaseEntity {
    public String searchWords;
    public int rank;
}
