package com.dallatia.camviewplus.tv.model.event;

import com.dallatia.camviewplus.tv.model.data.RSDefine;

/**
 * A user action posted on the event bus, with an optional payload.
 */
public class ActionEvent {
    public RSDefine.ActionEventType type;
    public Object data;

    public ActionEvent(RSDefine.ActionEventType type) {
        this.type = type;
    }

    public ActionEvent(RSDefine.ActionEventType type, Object data) {
        this.type = type;
        this.data = data;
    }
}
