package com.dallatia.common.security;

/**
 * Both methods are native; calling either before its library is loaded throws
 * UnsatisfiedLinkError.
 */
public class JniSecurity {

    public static native boolean checkSignature();
    public static native String getSecertKey();

}
