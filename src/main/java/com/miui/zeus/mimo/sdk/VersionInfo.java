package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mimo_1011.string.codec.StringDecoder;

public class VersionInfo {
    private static final Pattern LENGTH_PATTERN = Pattern.compile(StringDecoder.decode(new byte[]{}, ""));
    private static final Pattern NAME_PATTERN = Pattern.compile(StringDecoder.decode(new byte[]{}, ""));
    public final boolean hasSize;
    public final String name;
    public final long size;

    public VersionInfo(String str) {
        Preconditions.checkNotNull(str);
        long parseSize = parseSize(str);
        this.size = Math.max(0L, parseSize);
        this.hasSize = parseSize >= 0;
        this.name = parseName(str);
    }

    private long parseSize(String str) {
        Matcher matcher = LENGTH_PATTERN.matcher(str);
        if (matcher.find()) {
            return Long.parseLong(matcher.group(1));
        }
        return -1L;
    }

    private String parseName(String str) {
        Matcher matcher = NAME_PATTERN.matcher(str);
        if (matcher.find()) {
            return matcher.group(1);
        }
        throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + str + StringDecoder.decode(new byte[]{}, ""));
    }

    public static VersionInfo parse(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StringDecoder.decode(new byte[]{}, "")));
        StringBuilder sb = new StringBuilder();
        while (true) {
            String readLine = bufferedReader.readLine();
            if (!TextUtils.isEmpty(readLine)) {
                sb.append(readLine);
                sb.append('\n');
            } else {
                return new VersionInfo(sb.toString());
            }
        }
    }
}
