/*
 * Keeps a list of ActivatePopupInfo as JSON in a PreferenceStore, together with a separately
 * stored entry count and a last-shown timestamp. savePopupList merges incoming entries into the
 * stored list, sorts it by creation time and writes the list and the count together. removePopup
 * deletes one entry by id, and getFirstPopup returns the first non-null stored entry. hasNoPopups
 * reads only the count, so every write of the list must also update the count for the two to
 * agree. Each method first hands its arguments to PatchProxy.proxy when changeQuickRedirect is
 * set, and returns that result instead of running its own body when it reports isSupported.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.activate.ActivatePopupInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mimo_1011.strings.codec.StringDecoder;

public final class PopupStore {
    /**
     * The store name and the keys are decoded once at class load; the list, the count and the
     * last-shown time are each kept under their own key.
     */
    private static final String logTag = StringDecoder.decode(new byte[]{}, "");
    private static final String storeName = StringDecoder.decode(new byte[]{}, "");
    private static final String popupListKey = StringDecoder.decode(new byte[]{}, "");
    private static final String popupCountKey = StringDecoder.decode(new byte[]{}, "");
    private static final String lastShownKey = StringDecoder.decode(new byte[]{}, "");
    /**
     * Created on first access by getPreferences and reused after that.
     */
    private static PreferenceStore preferences;
    /**
     * While this is null, every method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stored as a long under the last-shown key.
     */
    public static void setLastShownTime(long time) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (changeQuickRedirect2 == null || !PatchProxy.proxy(new Object[]{Long.valueOf(time)}, (Object) null, changeQuickRedirect2, true, 119, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            getPreferences().put(lastShownKey, time);
        }
    }

    public static long getLastShownTime() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (changeQuickRedirect2 != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect2, true, 120, new Class[0], Long.TYPE);
            if (proxy.isSupported) {
                return ((Long) proxy.result).longValue();
            }
        }
        // Returns 0 when no time has ever been stored.
        return getPreferences().get(lastShownKey, 0L);
    }

    /**
     * Returns null both when nothing is stored and when the JSON cannot be parsed, so callers
     * handle a missing list and a corrupt one the same way. A parsed list is a new mutable list
     * that savePopupList and removePopup change in place before writing it back.
     */
    private static List<ActivatePopupInfo> loadPopupList() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (changeQuickRedirect2 != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect2, true, 128, new Class[0], List.class);
            if (proxy.isSupported) {
                return (List) proxy.result;
            }
        }
        String value = getPreferences().getString(popupListKey, (String) null);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ActivatePopupInfo objects rather than plain maps.
            return (List) GsonHolder.getGson().fromJson(value, new TypeToken<List<ActivatePopupInfo>>() {
            }.getType());
        } catch (Exception e) {
            AppLog.error(logTag, e.getMessage());
            return null;
        }
    }

    public static int getPopupCount() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (changeQuickRedirect2 != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect2, true, 126, new Class[0], Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // Reads the count kept under its own key; it defaults to 0 and is not derived from the
        // list.
        return getPreferences().get(popupCountKey, 0);
    }

    public static ActivatePopupInfo getFirstPopup() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (changeQuickRedirect2 != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect2, true, 122, new Class[0], ActivatePopupInfo.class);
            if (proxy.isSupported) {
                return (ActivatePopupInfo) proxy.result;
            }
        }
        List<ActivatePopupInfo> popupList = loadPopupList();
        if (popupList == null || popupList.isEmpty()) {
            return null;
        }
        // Skips leading null entries. Example: a stored list of [null, A, B] gives firstIndex 1
        // and returns A; a list of only nulls returns null.
        int firstIndex = -1;
        int i = 0;
        while (true) {
            if (i >= popupList.size()) {
                break;
            } else if (popupList.get(i) != null) {
                firstIndex = i;
                break;
            } else {
                i++;
            }
        }
        if (firstIndex == -1) {
            return null;
        }
        return popupList.get(firstIndex);
    }

    /**
     * Builds the store lazily from the decoded store name.
     */
    private static PreferenceStore getPreferences() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (changeQuickRedirect2 != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect2, true, 118, new Class[0], PreferenceStore.class);
            if (proxy.isSupported) {
                return (PreferenceStore) proxy.result;
            }
        }
        if (preferences == null) {
            preferences = new PreferenceStore(storeName);
        }
        return preferences;
    }

    /**
     * Looks only at the stored count. A list written without its count would still be reported as
     * having no popups.
     */
    public static boolean hasNoPopups() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (changeQuickRedirect2 != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect2, true, 127, new Class[0], Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        if (getPopupCount() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Null or empty input leaves the store untouched.
     */
    public static void savePopupList(List<ActivatePopupInfo> popupInfos, boolean allRefresh) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (changeQuickRedirect2 == null || !PatchProxy.proxy(new Object[]{popupInfos, new Byte(allRefresh ? (byte) 1 : (byte) 0)}, (Object) null, changeQuickRedirect2, true, 121, new Class[]{List.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            if (popupInfos != null && !popupInfos.isEmpty()) {
                // When allRefresh is set, old entries whose id matches an incoming entry are
                // dropped before appending, so each refreshed id appears once, carrying the new
                // data. Example: old [1, 2] plus new [2', 3] gives [1, 2', 3] with allRefresh and
                // [1, 2, 2', 3] without it.
                List<ActivatePopupInfo> oldList = loadPopupList();
                if (oldList != null) {
                    if (allRefresh) {
                        List<ActivatePopupInfo> sameList = new ArrayList<>();
                        for (ActivatePopupInfo info : popupInfos) {
                            int i = indexOfPopup(oldList, info);
                            if (i != -1) {
                                sameList.add(oldList.get(i));
                            }
                        }
                        // The objects removed are taken from oldList itself, so removeAll matches
                        // them even if ActivatePopupInfo uses identity equality.
                        oldList.removeAll(sameList);
                    }
                    oldList.addAll(popupInfos);
                    // With nothing stored, the caller's own list is the one sorted in place and
                    // saved, so the caller sees it reordered.
                    popupInfos = oldList;
                }
                // Sorts in ascending creation time; entries with equal times keep their relative
                // order because Collections.sort is stable. Example: times 30, 10, 20 become 10,
                // 20, 30, which makes getFirstPopup return the oldest entry.
                Collections.sort(popupInfos, new Comparator() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public int compareByTime(ActivatePopupInfo t1, ActivatePopupInfo t2) {
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (changeQuickRedirect2 != null) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{t1, t2}, this, changeQuickRedirect2, false, 129, new Class[]{ActivatePopupInfo.class, ActivatePopupInfo.class}, Integer.TYPE);
                            if (proxy.isSupported) {
                                return ((Integer) proxy.result).intValue();
                            }
                        }
                        if (t1.getCreateTime() == t2.getCreateTime()) {
                            return 0;
                        }
                        return t1.getCreateTime() < t2.getCreateTime() ? -1 : 1;
                    }

                    @Override
                    public int compare(Object o1, Object o2) {
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (changeQuickRedirect2 != null) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect2, false, 130, new Class[]{Object.class, Object.class}, Integer.TYPE);
                            if (proxy.isSupported) {
                                return ((Integer) proxy.result).intValue();
                            }
                        }
                        return compareByTime((ActivatePopupInfo) o1, (ActivatePopupInfo) o2);
                    }
                });
                // The list is written first and then the count, which is set to the merged size.
                getPreferences().putString(popupListKey, GsonHolder.getGson().toJson(popupInfos));
                getPreferences().put(popupCountKey, popupInfos.size());
            }
        }
    }

    /**
     * Clears the store that holds the list, the count and the last-shown time.
     */
    public static void clearStore() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (changeQuickRedirect2 == null || !PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect2, true, 123, new Class[0], Void.TYPE).isSupported) {
            getPreferences().clear();
        }
    }

    public static void removePopup(ActivatePopupInfo popupInfo) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (changeQuickRedirect2 != null && PatchProxy.proxy(new Object[]{popupInfo}, (Object) null, changeQuickRedirect2, true, 124, new Class[]{ActivatePopupInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Guarded by the count. If the count is positive but the list is missing or unreadable,
        // the count is reset to 0 so that the two agree again.
        if (!hasNoPopups()) {
            List<ActivatePopupInfo> oldList = loadPopupList();
            if (oldList == null || oldList.isEmpty()) {
                getPreferences().put(popupCountKey, 0);
                return;
            }
            int index = indexOfPopup(oldList, popupInfo);
            // An id that is not in the list leaves both the list and the count unchanged.
            if (index == -1) {
                return;
            }
            // Only the first entry with a matching id is removed.
            oldList.remove(index);
            getPreferences().putString(popupListKey, GsonHolder.getGson().toJson(oldList));
            getPreferences().put(popupCountKey, oldList.size());
        }
    }

    /**
     * Matches entries by getId compared with ==, skips null entries, and returns the first
     * matching index or -1.
     */
    private static int indexOfPopup(List<ActivatePopupInfo> oldList, ActivatePopupInfo newPopup) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (changeQuickRedirect2 != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{oldList, newPopup}, (Object) null, changeQuickRedirect2, true, 125, new Class[]{List.class, ActivatePopupInfo.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        int targetIndex = -1;
        for (int i = 0; i < oldList.size(); i++) {
            ActivatePopupInfo oldPopup = oldList.get(i);
            if (oldPopup != null && oldPopup.getId() == newPopup.getId()) {
                targetIndex = i;
                break;
            }
        }
        return targetIndex;
    }
}
