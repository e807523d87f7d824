/*
 * Plain data record for a column inside a module, linked to its parent through parentId.
 */
package com.obvolia.haikuotiankong.entity;

/**
 * 模块中包含的栏目
 */

public class CollectionModule extends BaseEntity {

    public String id;
    public String createTime;
    public String updateTime;
    public String name;
    public String parentId;
    public String type;
}
