package com.dallatia.camviewplus.tv.model.event;

/**
 * Switches the file list into or out of edit (select) mode.
 */
public class FileManagerEvent {
    public boolean editMode;
}
