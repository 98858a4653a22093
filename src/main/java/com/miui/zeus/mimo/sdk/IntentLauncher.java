/*
 * Starts an activity from a URI string, an optional target package or a ready Intent, and reports
 * success as a boolean. launchUri and launchWithPackage build the Intent and hand it to
 * launchIntent, which tries a package-resolved copy first and falls back to the intent as given.
 * Each method first lets PatchProxy supply a replacement result and runs its own body only when
 * that result is not supported.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.net.URISyntaxException;

public class IntentLauncher implements IntentHandler {
   public static ChangeQuickRedirect changeQuickRedirect;
   private static final String TAG = mimo_1011.s.s.s.d(new byte[]{}, "");

   @Override
   public boolean launchUri(Context context, String uri) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{context, uri}, this, changeQuickRedirect, false, 2122, new Class[]{Context.class, String.class}, Boolean.TYPE);
      return result.isSupported ? ((Boolean) result.result).booleanValue() : launchWithPackage(context, uri, null);
   }

   @Override
   public boolean launchWithPackage(Context context, String uri, String packageName) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{context, uri, packageName}, this, changeQuickRedirect, false, 2123, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE);
      if (result.isSupported) {
         return ((Boolean) result.result).booleanValue();
      }
      Intent intent = null;
      if (!TextUtils.isEmpty(uri)) {
         try {
            // A malformed URI is logged and leaves intent null, so an installed package can still
            // be opened through its launch intent below.
            intent = Intent.parseUri(uri, 0);
            // Clearing the component and selector leaves the target to intent resolution and the
            // package set below, not to a class named inside the URI.
            intent.setComponent(null);
            intent.setSelector(null);
         } catch (URISyntaxException e) {
            AppLog.error(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
         }
      }
      // With a parsed URI the package only narrows resolution; without one the package's launcher
      // intent is used, which may itself be null.
      if (!TextUtils.isEmpty(packageName) && PackageResolver.isPackageInstalled(context, packageName)) {
         if (intent == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
         } else {
            intent.setPackage(packageName);
         }
      }
      if (intent != null) {
         // For URIs with this prefix, setFlags replaces any flags carried in the URI. Otherwise
         // NEW_TASK is added, which Android needs when starting an activity from a context that is
         // not an Activity.
         if (uri != null && uri.startsWith(mimo_1011.s.s.s.d(new byte[]{}, ""))) {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
         } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         }
         return launchIntent(context, intent);
      }
      return false;
   }

   @Override
   public boolean launchIntent(Context context, Intent intent) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 2124, new Class[]{Context.class, Intent.class}, Boolean.TYPE);
      if (result.isSupported) {
         return ((Boolean) result.result).booleanValue();
      }
      boolean started = false;
      if (context == null || intent == null) {
         AppLog.error(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""));
      } else {
        // The copy keeps the caller's intent unchanged, so if the resolved copy fails to start,
        // the original is tried as given.
        if (TextUtils.isEmpty(intent.getPackage())) {
            Intent resolved = new Intent(intent);
             IntentUtils.resolvePackage(resolved, context);
            started = startActivitySafely(resolved, context);
         }
         if (!started) {
            started = startActivitySafely(intent, context);
         }
      }
      return started;
   }

   private boolean startActivitySafely(Intent intent, Context context) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{intent, context}, this, changeQuickRedirect, false, 2125, new Class[]{Intent.class, Context.class}, Boolean.TYPE);
      if (result.isSupported) {
         return ((Boolean) result.result).booleanValue();
      }
      try {
         context.startActivity(intent);
         return true;
      } catch (Exception unused) {
         return false;
      }
   }
}
