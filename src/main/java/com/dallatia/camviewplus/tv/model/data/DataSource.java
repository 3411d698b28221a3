package com.dallatia.camviewplus.tv.model.data;

/**
 * A repository that holds the app's items of one kind.
 */
public interface DataSource<T> {
}
