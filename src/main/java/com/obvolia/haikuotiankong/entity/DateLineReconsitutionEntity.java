package com.obvolia.haikuotiankong.entity;

/**
 * One row of the time line list: a collection with its group's date title, shown on the group's
 * first row only.
 */
public class DateLineReconsitutionEntity extends BaseEntity {
    public String id;
    public String name;
    public String intro;
    public String imagePath;
    public String createTime;
    public String titleName;
    public boolean showDate;
}
