/*
 * Holds one integer identifier for app_name; the private constructor blocks instantiation.
 */
package com.dallatia.common.security;

public final class R$string {
    public static final int app_name=2131755258;
    private R$string() {}
}
