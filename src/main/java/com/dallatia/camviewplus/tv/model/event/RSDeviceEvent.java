/*
 * Carries an integer event type with a data payload and an optional extra object, which stays null
 * under the two-argument constructor.
 */
package com.dallatia.camviewplus.tv.model.event;

public class RSDeviceEvent {
    public int type;
    public Object data;
    public Object extra;

    public RSDeviceEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public RSDeviceEvent(int type, Object data, Object extra) {
        this.type = type;
        this.extra = extra;
        this.data = data;
    }
}
