/*
 * Holds an invitation code, QR image URL, share URL and rule text; it extends AppEvent.
 */
package com.obvolia.haikuotiankong.entity;

import app.event.AppEvent;

/**
 * 我的邀请码相关信息
 */

public class InvitationInfo extends AppEvent {
    public String invitationCode;
    public String qrCodeImageUrl;
    public String shareUrl;
    public String invitationRuleDesc;

}
