package com.obvolia.haikuotiankong.entity;

import app.event.AppEvent;

/**
 * 修改主题事件
 */

public class ChangeThemeEvent extends AppEvent {

}
