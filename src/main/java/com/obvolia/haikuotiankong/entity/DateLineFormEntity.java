package com.obvolia.haikuotiankong.entity;

import java.util.List;

/**
 * One date group of a theme's time line: the date title and the collections published under it.
 */
public class DateLineFormEntity extends BaseEntity {
    public String name;
    public String createTime;
    public List<CollectionList> collectionList;

    public static class CollectionList extends BaseEntity {
        public String id;
        public String name;
        public String intro;
        public String imagePath;
    }
}
