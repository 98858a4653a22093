package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

public class UrlFileNamer implements KeyResolver {
    private static final int MAX_EXTENSION_LENGTH = 4;

    // Returns the text after the last '.' of the last path segment, if it is at most four characters long.
    private String getExtension(String url) {
        int lastDotIndex = url.lastIndexOf('.');
        int lastSlashIndex = url.lastIndexOf('/');
        if (lastDotIndex == -1 || lastDotIndex <= lastSlashIndex || lastDotIndex + 2 + MAX_EXTENSION_LENGTH <= url.length()) {
            return "";
        }
        return url.substring(lastDotIndex + 1, url.length());
    }

    @Override // com.miui.zeus.mimo.sdk.KeyResolver
    public String generateKey(String url) {
        String extension = getExtension(url);
        String md5Hex = CodecUtils.hashString(url);
        if (!TextUtils.isEmpty(extension)) {
            return md5Hex + mimo_1011.s.s.s.d(new byte[]{}, "") + extension;
        }
        return md5Hex;
    }
}
