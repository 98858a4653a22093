/*
 * Pins an implicit intent to one app by asking PackageManager which activities can handle it and
 * setting the intent's package to the chosen one. resolvePackage leaves the intent unchanged when
 * it is null, has no scheme, or no handler is found. Otherwise queryBestResolveInfo ranks the
 * candidates, using hasMatchingAuthority to favour a handler whose filter names the intent's host.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import mimo_1011.strings.codec.StringDecoder;

public class IntentUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    private IntentUtils() {

    }

    //Query apk package name that can process current intent
    public static void resolvePackage(Intent intent, Context context) {
        if (PatchProxy.proxy(new Object[]{intent, context}, null, changeQuickRedirect, true, 2118, new Class[]{Intent.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Intents without a scheme, such as those addressed only by action or component, are left
        // unchanged.
        if (intent == null || intent.getScheme() == null) {
            return;
        }
        ResolveInfo resolveInfo = queryBestResolveInfo(intent, context);
        if (resolveInfo == null) {
            return;
        }
        intent.setPackage(resolveInfo.activityInfo.packageName);
    }

    private static ResolveInfo queryBestResolveInfo(Intent intent, Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent, context}, null, changeQuickRedirect, true, 2119, new Class[]{Intent.class, Context.class}, ResolveInfo.class);
        if (result.isSupported) {
            return (ResolveInfo) result.result;
        }
        PackageManager packageManager = context.getPackageManager();
        // GET_RESOLVED_FILTER makes each result carry its IntentFilter, which hasMatchingAuthority
        // reads.
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (resolveInfoList == null) {
            return null;
        }
        // A single handler is taken as is; an empty list falls through to the final null.
        if (resolveInfoList.size() == 1) {
            return resolveInfoList.get(0);
        } else if (resolveInfoList.size() > 1) {
            ResolveInfo fallbackResolve = null;
            ResolveInfo preferredResolve = null;
            // Sorting by display label fixes the order for the host search and the last-resort
            // choice, which becomes the alphabetically first handler.
            Collections.sort(resolveInfoList, new ResolveInfo.DisplayNameComparator(packageManager));
            for (ResolveInfo resolveInfo : resolveInfoList) {
                // Scans every entry, remembering the last match for each of two specific package
                // names.
                if (TextUtils.equals(resolveInfo.activityInfo.packageName, StringDecoder.decode(new byte[]{}, ""))) {
                    fallbackResolve = resolveInfo;
                } else if (TextUtils.equals(resolveInfo.activityInfo.packageName, StringDecoder.decode(new byte[]{}, ""))) {
                    preferredResolve = resolveInfo;
                }
            }
            if (preferredResolve != null) {//The preferred package wins outright
                return preferredResolve;
            }
            // The host search runs before the fallback package is used. For example, with sorted
            // handlers A and B where only B's filter declares the intent's host, B is returned.
            for (ResolveInfo resolveInfo : resolveInfoList) {
                if (hasMatchingAuthority(intent, resolveInfo)) {
                    return resolveInfo;
                }
            }
            if (fallbackResolve != null) {//Then the fallback package, before the first sorted entry
                return fallbackResolve;
            }
            return resolveInfoList.get(0);
        }
        return null;
    }

    private static boolean hasMatchingAuthority(Intent intent, ResolveInfo resolveInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent, resolveInfo}, null, changeQuickRedirect, true, 2120, new Class[]{Intent.class, ResolveInfo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Uri data = intent.getData();
        // An intent without data has no host to match, so no handler is favoured by authority.
        if (data == null) {
            return false;
        }
        // After the filter-level authority match, the host is compared again entry by entry;
        // TextUtils.equals counts two null hosts as equal.
        if (resolveInfo.filter.hasDataAuthority(data)) {
            final Iterator<IntentFilter.AuthorityEntry> iterator = resolveInfo.filter.authoritiesIterator();
            // The null check covers filters that declare no authorities, whose iterator can be
            // null.
            while (iterator != null && iterator.hasNext()) {
                final IntentFilter.AuthorityEntry entry = iterator.next();
                if (TextUtils.equals(entry.getHost(), data.getHost())) {
                    return true;
                }
            }
        }
        return false;
    }
}
