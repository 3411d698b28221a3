package com.dallatia.network.dallatia.base;

/**
 * The data of a reply whose data the app does not read.
 */
public class NoAttributeBean {
}
