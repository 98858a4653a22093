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
   public boolean launchUri(Context context, String str) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{context, str}, this, changeQuickRedirect, false, 2122, new Class[]{Context.class, String.class}, Boolean.TYPE);
      return result.isSupported ? ((Boolean) result.result).booleanValue() : launchWithPackage(context, str, null);
   }

   @Override
   public boolean launchWithPackage(Context context, String str, String str2) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{context, str, str2}, this, changeQuickRedirect, false, 2123, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE);
      if (result.isSupported) {
         return ((Boolean) result.result).booleanValue();
      }
      Intent intent = null;
      if (!TextUtils.isEmpty(str)) {
         try {
            intent = Intent.parseUri(str, 0);
            intent.setComponent(null);
            intent.setSelector(null);
         } catch (URISyntaxException e) {
            AppLog.error(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
         }
      }
      if (!TextUtils.isEmpty(str2) && PackageResolver.isPackageInstalled(context, str2)) {
         if (intent == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(str2);
         } else {
            intent.setPackage(str2);
         }
      }
      if (intent != null) {
         if (str != null && str.startsWith(mimo_1011.s.s.s.d(new byte[]{}, ""))) {
            intent.setFlags(805339136);
         } else {
            intent.addFlags(268435456);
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
      boolean z = false;
      if (context == null || intent == null) {
         AppLog.error(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""));
      } else {
        if (TextUtils.isEmpty(intent.getPackage())) {
            Intent i = new Intent(intent);
             IntentUtils.resolvePackage(i, context);
            z = startActivitySafely(i, context);
         }
         if (!z) {
            z = startActivitySafely(intent, context);
         }
      }
      return z;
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
