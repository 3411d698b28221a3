/*
 * Holds one integer identifier for app_name and cannot be instantiated.
 */
package com.dallatia.config;

public final class R$string {
    public static final int app_name=2131755258;
    private R$string() {}
}
