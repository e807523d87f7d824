/*
 * Plain record for one player image, with its URL, name and status.
 */
package com.obvolia.haikuotiankong.entity;

/**
 * 播放器的图片
 */

public class PlayerImage extends BaseEntity {


    public String id;
    public String createTime;
    public String moduleAppId;
    public String name;
    public String status;
    public String imageUrl;
}
