package com.dallatia.common.security;

import app.security.SecurityLib;

/**
 * Both methods are native; the class loads their library when it is first used.
 */
public class JniSecurity {

    static {
        // Reading the field initialises SecurityLib, which loads the library.
        int loaded = SecurityLib.defaultValue;
    }

    public static native boolean checkSignature();
    public static native String getSecertKey();

}
