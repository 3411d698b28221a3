package com.dallatia.network.dallatia.base;

import java.io.Serializable;

/**
 * An encrypted password as the device sends it. Serializable, like the EmailParameter that holds
 * one.
 */
public class BaseEncPassword implements Serializable {
}
