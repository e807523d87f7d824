/*
 * An app event that carries one service class object, set by its constructor.
 */
package com.obvolia.haikuotiankong.entity;

import app.event.AppEvent;

public class ServiceRestartEvent extends AppEvent {

    public Class<?> serviceCls;

    public ServiceRestartEvent(Class<?> serviceCls) {
        this.serviceCls = serviceCls;
    }

}
