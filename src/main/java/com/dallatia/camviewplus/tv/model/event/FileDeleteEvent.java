package com.dallatia.camviewplus.tv.model.event;

/**
 * Posted when local files have been deleted.
 */
public class FileDeleteEvent {
}
