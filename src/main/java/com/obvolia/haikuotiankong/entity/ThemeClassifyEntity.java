/*
 * A plain record of one named category linked to a theme id.
 */
package com.obvolia.haikuotiankong.entity;

public class ThemeClassifyEntity extends BaseEntity {
    public String id;
    public String name;
    public String themeId;
    public String createTime;
}
