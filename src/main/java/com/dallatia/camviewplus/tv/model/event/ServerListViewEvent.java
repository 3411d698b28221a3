/*
 * Pairs an integer type code with an optional data object, left null by the one-argument
 * constructor.
 */
package com.dallatia.camviewplus.tv.model.event;

public class ServerListViewEvent {

    public int type;
    public Object data;


    public ServerListViewEvent(int type) {
        this.type = type;
    }

    public ServerListViewEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
