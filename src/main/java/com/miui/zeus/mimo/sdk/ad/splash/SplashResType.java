package com.miui.zeus.mimo.sdk.ad.splash;

/**
 * The aspect ratio of a splash ad's picture: 3:2, or else 16:9 (SplashContentLayout sizes the picture by it).
 */
public enum SplashResType {
    TYPE_3X2,
    TYPE_16X9
}
