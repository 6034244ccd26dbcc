package com.zalmefen.utils;

/**
 * Singleton holding native methods implemented in the "c_game" library. None of them can be called
 * unless that library loads.
 */
public class CLibController {
    public static final CLibController INSTANCE = new CLibController();

    public native String getESSEC(String str, String str2);

    public native String getBrazeKey(String str);

    public native String getDE(String str);

    public native String getDESLT(String str);

    public native String getESAU(String str, String str2);

    public native String getESAuthUrl(String str, String str2);

    public native String getESIpUrl(String str, String str2);

    public native String getESLoginUrl(String str, String str2);

    public native String getESPBK(String str, String str2);

    public native String getESRedeemStatusUrl(String str, String str2);

    public native String getESRedeemUrl(String str, String str2);

    public native String getHermezKey(String str, String str2);

    public native String getTAK(String str);

    public native String getU(String str);

    public native String getUP(String str);

    public native String getX();

    static {
        // Runs once during class initialization, before any native method can be called. If the
        // library is missing, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("c_game");
    }
}
