/*
 * Declares string-returning methods implemented in the native library c_game and loads that
 * library when the class is initialized. Most methods take a keySeed, and some also take an
 * environment string. Callers go through the shared INSTANCE, since the native methods are
 * instance methods.
 */
package com.zalmefen.utils;

public class CLibController {
    public static final CLibController INSTANCE = new CLibController();

    public native String getESSEC(String keySeed, String environment);

    public native String getBrazeKey(String environment);

    public native String getDE(String keySeed);

    public native String getDESLT(String keySeed);

    public native String getESAU(String keySeed, String environment);

    public native String getESAuthUrl(String keySeed, String environment);

    public native String getESIpUrl(String keySeed, String environment);

    public native String getESLoginUrl(String keySeed, String environment);

    public native String getESPBK(String keySeed, String environment);

    public native String getESRedeemStatusUrl(String keySeed, String environment);

    public native String getESRedeemUrl(String keySeed, String environment);

    public native String getHermezKey(String keySeed, String environment);

    public native String getTAK(String keySeed);

    public native String getU(String keySeed);

    public native String getUP(String keySeed);

    public native String getX();

    static {
        // Runs once at class initialization, before any native call can happen; if the library
        // cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the class fails to
        // initialize.
        System.loadLibrary("c_game");
    }
}
