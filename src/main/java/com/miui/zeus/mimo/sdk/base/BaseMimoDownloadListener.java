package com.miui.zeus.mimo.sdk.base;

/**
 * A listener to the download of an ad's app, handed along with the ad (to its landing page, to its view); the files
 * call none of its methods.
 */
public interface BaseMimoDownloadListener {
}
