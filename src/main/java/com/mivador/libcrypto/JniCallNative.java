/*
 * Declares native Encrypt and Decrypt string functions, bound to the crypto-utils library loaded
 * when the class initializes.
 */
package com.mivador.libcrypto;

public class JniCallNative {
    public static native String Decrypt(String src);

    public static native String Encrypt(String src);

    static {
        System.loadLibrary("crypto-utils");
    }
}
