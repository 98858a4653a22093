/*
 * Turns a numeric error code into error text for display or logging. Each of the two static
 * methods first offers its call to PatchProxy with the shared changeQuickRedirect field and its
 * own numeric id, and returns the proxy's String when the result says it is supported. Otherwise
 * the method builds the text in a StringBuilder from a switch on the code. buildErrorMessage adds
 * a prefix chosen by withLevel and, for codes it does not list, writes out the code and any caller
 * message. getErrorMessage maps groups of codes to shared text. Neither method depends on the
 * other or on call order.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.text.codec.StringDecoder;

public class ErrorMessages {
    /**
     * Both methods pass this field to PatchProxy.proxy as the redirect. Nothing in this class
     * assigns it, so its value is always set from outside.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ErrorMessages() {
    }

    public static String buildErrorMessage(
            int errorCode, String errorMessage, int withLevel) {
        // The primitives are boxed so they fit the Object array. Their order must match
        // paramTypes, which describes the same (int, String, int) signature.
        Object[] args = {new Integer(errorCode), errorMessage, new Integer(withLevel)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The types stand for the parameters position by position, with Integer.TYPE for primitive
        // int. Reordering these or args would make the proxy see a different signature.
        Class[] paramTypes = new Class[3];
        Class intType = Integer.TYPE;
        paramTypes[0] = intType;
        paramTypes[1] = String.class;
        paramTypes[2] = intType;
        // Delegates to a hotfix patch when one is installed
        PatchProxyResult proxyResult = PatchProxy.proxy(args, null, redirect,
                true, 1967, paramTypes, String.class);
        // A supported result is cast to String and returned as is, so none of the text below is
        // built.
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder builder = new StringBuilder();
        // Only a withLevel of exactly 0 takes the first branch. Any other value, negative ones
        // included, takes the else branch.
        if (withLevel == 0) {
            builder.append(StringDecoder.decode(new byte[]{}, ""));
        } else {
            builder.append(StringDecoder.decode(new byte[]{}, ""));
        }
        // Each listed code appends one fixed decoded piece and ignores errorMessage. The caller's
        // message is used only in the default branch.
        switch (errorCode) {
            case 1:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 3002:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 3008:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 4001:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5007:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 300001:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 300250:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 300255:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5001:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5002:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5003:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5004:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5005:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5009:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5010:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5011:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5012:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 9000:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 9001:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 9002:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 300215:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 300216:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            default:
                // TextUtils.isEmpty treats null and "" alike. For code 42 with a null message, the
                // output is the prefix, a decoded piece, then "42". With message "timeout", a
                // second decoded piece and then "timeout" follow the "42".
                if (TextUtils.isEmpty(errorMessage)) {
                    builder.append(StringDecoder.decode(new byte[]{}, "") + errorCode);
                } else {
                    builder.append(StringDecoder.decode(new byte[]{}, "") + errorCode
                            + StringDecoder.decode(new byte[]{}, "") + errorMessage);
                }
                break;
        }
        // The result is always the level prefix followed by exactly one piece from the switch.
        return builder.toString();
    }

    public static String getErrorMessage(int errorCode) {
        Object[] args = {new Integer(errorCode)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // This array holds the single int parameter type. The id 1968 passed below keeps this
        // method distinct from buildErrorMessage's 1967 in the proxy call.
        Class[] paramTypes = {Integer.TYPE};
        // Delegates to a hotfix patch when one is installed
        PatchProxyResult proxyResult = PatchProxy.proxy(args,
                null, redirect, true, 1968, paramTypes, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        StringBuilder builder = new StringBuilder();
        // Case labels that share a body fall through to identical text. For example, 1 and 300215
        // append the same two pieces. Code 5000 is listed here but not in buildErrorMessage, which
        // sends it to its default branch and appends the number.
        switch (errorCode) {
            case 1:
            case 300215:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 3002:
            case 5000:
            case 5001:
            case 5002:
            case 5003:
            case 5004:
            case 5005:
            case 5009:
            case 5010:
            case 5011:
            case 5012:
            case 9000:
            case 9001:
            case 9002:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 3008:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 4001:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5007:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 300001:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 300216:
            case 300250:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 300255:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            // Unlisted codes get two fixed pieces. Unlike buildErrorMessage, the numeric code
            // never appears in the text, so different unknown codes produce the same string.
            default:
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                builder.append(StringDecoder.decode(new byte[]{}, ""));
                break;
        }
        // There is no level prefix here, so the text depends only on errorCode.
        return builder.toString();
    }
}
