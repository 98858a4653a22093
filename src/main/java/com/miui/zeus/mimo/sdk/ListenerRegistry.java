/*
 * Keeps a process-wide list of ActivatePopupController objects and tells each one when a
 * background state flag changes. Controllers are held through WeakReference, so registering does
 * not keep them alive. notifyListeners prunes cleared references before calling onStateChanged on
 * each live controller in registration order. The list is a plain ArrayList shared by every caller
 * of getInstance.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ListenerRegistry {
   public static ChangeQuickRedirect changeQuickRedirect;
   private final List<WeakReference<ActivatePopupController>> listeners;

   /**
    * removeAll compares by WeakReference identity, since WeakReference does not override equals,
    * so only the exact stale entries collected here are removed.
    */
   private void removeClearedReferences() {
      if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1850, new Class[0], Void.TYPE).isSupported) {
         ArrayList staleReferences = new ArrayList();
         // also drops null entries from the list
         staleReferences.add(null);
         for (int i = 0; i < this.listeners.size(); i++) {
            WeakReference<ActivatePopupController> weakReference = this.listeners.get(i);
            if (weakReference != null && weakReference.get() == null) {
               staleReferences.add(weakReference);
            }
         }

         this.listeners.removeAll(staleReferences);
      }
   }

   /**
    * The holder class is initialized on first use, so the single instance is created lazily and
    * the JVM builds it exactly once.
    */
   public static ListenerRegistry getInstance() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1849, new Class[0], ListenerRegistry.class);

      if (result.isSupported) {
         return (ListenerRegistry) result.result;
      } else {
         return ListenerRegistry.SingletonHolder.getInstance();
      }
   }

   private ListenerRegistry() {
      this.listeners = new ArrayList();
   }

   /**
    * Removes only the first reference whose target is this exact object and then returns, so a
    * controller registered twice stays registered once.
    */
   public void unregister(ActivatePopupController listener) {
      if (!PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 1852, new Class[]{ActivatePopupController.class}, Void.TYPE).isSupported) {
         for (int i = 0; i < this.listeners.size(); i++) {
            WeakReference<ActivatePopupController> weakReference = this.listeners.get(i);
            if (weakReference != null) {
               ActivatePopupController controller = weakReference.get();
               if (controller != null && controller == listener) {
                  this.listeners.remove(weakReference);
                  return;
               }
            }
         }

      }
   }

   /**
    * There is no duplicate check: registering the same controller twice makes it receive each
    * notification twice.
    */
   public void register(ActivatePopupController listener) {
      if (!PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 1851, new Class[]{ActivatePopupController.class}, Void.TYPE).isSupported) {
         this.listeners.add(new WeakReference<>(listener));
      }
   }

   public void notifyListeners(boolean inBackground) {
      if (!PatchProxy.proxy(new Object[]{new Byte((byte) (inBackground ? 1 : 0))}, this, changeQuickRedirect, false, 1853, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
         // Pruning first keeps the loop from walking cleared references. A controller collected
         // during the loop is still skipped by the null check.
         removeClearedReferences();

         for (int i = 0; i < this.listeners.size(); i++) {
            WeakReference<ActivatePopupController> weakReference = this.listeners.get(i);
            if (weakReference != null) {
               ActivatePopupController controller = weakReference.get();
               if (controller != null) {
                  controller.onStateChanged(inBackground);
               }
            }
         }

      }
   }

   public static class SingletonHolder {
      public static ChangeQuickRedirect changeQuickRedirect;
      private static final ListenerRegistry INSTANCE = new ListenerRegistry();

      private SingletonHolder() {
      }

      public static ListenerRegistry getInstance() {
         return SingletonHolder.INSTANCE;
      }
   }
}
