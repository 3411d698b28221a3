/*
 * Holds only an integer type code, set once by its constructor.
 */
package com.dallatia.camviewplus.tv.model.event;

public class RecordPlayEvent {

    public int type;

    public RecordPlayEvent(int type) {
        this.type = type;
    }
}
