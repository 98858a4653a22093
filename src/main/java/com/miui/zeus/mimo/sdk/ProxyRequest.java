/*
 * Reads a request's header lines from a stream, then takes a start offset and a URI from the first
 * group of each of two regular expressions.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mimo_1011.string.codec.StringDecoder;

public class ProxyRequest {
    private static final Pattern RANGE_PATTERN = Pattern.compile(StringDecoder.decode(new byte[]{}, ""));
    private static final Pattern URI_PATTERN = Pattern.compile(StringDecoder.decode(new byte[]{}, ""));
    public final boolean partial;
    public final String uri;
    public final long rangeOffset;

    public ProxyRequest(String request) {
        Preconditions.checkNotNull(request);
        long offset = parseRangeOffset(request);
        // With no range match the offset is -1, so the request is not partial and rangeOffset is
        // 0; a matched 0 is partial with offset 0.
        this.rangeOffset = Math.max(0L, offset);
        this.partial = offset >= 0;
        this.uri = parseUri(request);
    }

    private long parseRangeOffset(String request) {
        Matcher matcher = RANGE_PATTERN.matcher(request);
        if (matcher.find()) {
            // Group text that is not a valid long throws NumberFormatException out of the
            // constructor.
            return Long.parseLong(matcher.group(1));
        }
        return -1L;
    }

    private String parseUri(String request) {
        Matcher matcher = URI_PATTERN.matcher(request);
        if (matcher.find()) {
            return matcher.group(1);
        }
        // A request whose URI pattern does not match is rejected, with the request text in the
        // message.
        throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + request + StringDecoder.decode(new byte[]{}, ""));
    }

    public static ProxyRequest parse(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StringDecoder.decode(new byte[]{}, "")));
        StringBuilder sb = new StringBuilder();
        while (true) {
            String line = bufferedReader.readLine();
            // readLine gives null at the end of the stream and isEmpty counts that as empty, so a
            // closed stream ends the read like the blank line after the headers.
            if (!TextUtils.isEmpty(line)) {
                sb.append(line);
                sb.append('\n');
            } else {
                return new ProxyRequest(sb.toString());
            }
        }
    }
}
