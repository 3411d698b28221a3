package com.dallatia.camviewplus.tv.model.event;

/**
 * Selects or clears every file in the list.
 */
public class FileSelectAllEvent {
    public boolean selectAll;
}
