/*
 * Plain data record for one published app version, including its package download URL and QR code
 * image URL.
 */
package com.obvolia.haikuotiankong.entity;

public class AppVersion extends BaseEntity {

    public String id;
    public String createTime;
    public String moduleAppId;
    public String platformId;
    public String appPackageName;
    public String status;
    public String appVersion;
    public String qrCodeImageUrl;
    public String appPackageUrl;

}
