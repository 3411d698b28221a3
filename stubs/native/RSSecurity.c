/*
 * Stand-in for the app's native security library libRSSecurity, which is not here. It backs
 * com.dallatia.common.security.JniSecurity: the signature check always refuses, and there is no
 * secret key. The build compiles it with gcc for this machine.
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL
Java_com_dallatia_common_security_JniSecurity_checkSignature(JNIEnv *env, jclass clazz) {
    return JNI_FALSE;
}

JNIEXPORT jstring JNICALL
Java_com_dallatia_common_security_JniSecurity_getSecertKey(JNIEnv *env, jclass clazz) {
    return NULL;
}
