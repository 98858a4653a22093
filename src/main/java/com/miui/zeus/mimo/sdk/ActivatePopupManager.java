/*
 * Queues install-activation popups and shows them one at a time. schedulePopup holds new records
 * in memory, and a 300 ms debounced main-thread message hands them to collectPendingPopups, which
 * merges them into PopupStore. A single pool-thread drain loop then works through the store. It
 * drops records that have expired or whose package is not installed, and waits out the interval
 * since the last popup. It then polls until a focused top activity meets the trigger rule. The
 * dialog is shown on the main thread, and its callbacks clear showing and move the last-shown
 * time, which the loop reads on its next pass.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.miui.zeus.mimo.sdk.action.RemoteInstallProxy;
import com.miui.zeus.mimo.sdk.activate.ActivatePopupInfo;
import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.URLParser;

import mimo_1011.strings.codec.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ActivatePopupManager {
    // Main Handler message ids
    private static final int MSG_POPUP_CHECK = 1001;

    // 弹窗检测的间隔时间
    private static final long CHECK_INTERVAL_MS = 300;
    private static final String TAG;

    /**
     * Keyed by package name, so a later ad for the same package replaces the earlier one; only
     * addAdInfo and removeAdInfo touch this map.
     */
    private final Map<String, BaseAdInfo> adInfos = new HashMap<String, BaseAdInfo>();
    /**
     * Newly scheduled popups, keyed by popup id, wait here until the handler moves them into
     * PopupStore; it is locked on its own monitor because schedulePopup and the pool thread both
     * use it.
     */
    private final Map<Long, ActivatePopupInfo> popupInfos = new HashMap<Long, ActivatePopupInfo>();

    private volatile boolean running; //  是否正在执行弹窗检测
    private volatile boolean showing; //  是否正在展示弹窗
    /**
     * Read by the drain loop's wait so that a fresh merge can interrupt it and make the loop
     * re-read the head of the store.
     */
    private volatile boolean pending; //  是否有新的溢出弹窗需要被加入弹窗等待池

    /**
     * Current dialog; set in showPopup and cleared when it is dismissed or a button is clicked.
     */
    private PopupDialog popupDialog;

    private RemoteInstallProxy remoteInstallProxy;

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Bound to the main looper, so every collection pass is started from the main thread.
     */
    private final PopupHandler mainHandler = new PopupHandler(Looper.getMainLooper(), this);

    /**
     * Private because the one instance is built by SingletonHolder's class initialisation on the
     * first getInstance call.
     */
    private ActivatePopupManager() {
        remoteInstallProxy = new RemoteInstallProxy(SdkContext.getAppContext());
    }

    // =============== Singleton Holder ================
    public static class SingletonHolder {
        private static final ActivatePopupManager INSTANCE = new ActivatePopupManager();

        private SingletonHolder() {
        }

        public static ActivatePopupManager getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    public static ActivatePopupManager getInstance() {
        return ActivatePopupManager.SingletonHolder.getInstance();
    }
    // =================================================

    public void addAdInfo(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return;
        }

        String packageName = adInfo.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        adInfos.put(packageName, adInfo);
    }

    /**
     * Returns null when no record is held for the package.
     */
    public BaseAdInfo removeAdInfo(String packageName) {
        return adInfos.remove(packageName);
    }

    /**
     * Only records flagged for popup activation are queued. Removing the pending message before
     * re-sending it debounces the calls: three calls 100 ms apart lead to one collection 300 ms
     * after the last call.
     */
    public void schedulePopup(BaseAdInfo adInfo, long adId) {
        if (adInfo == null || !adInfo.isPopupActivate()) {
            return;
        }
        ActivatePopupInfo popupInfo = ActivatePopupInfo.fromAdInfo(adInfo, adId);
        synchronized (popupInfos) {
            popupInfos.put(popupInfo.getId(), popupInfo);
        }
        mainHandler.removeMessages(MSG_POPUP_CHECK);
        mainHandler.sendEmptyMessageDelayed(MSG_POPUP_CHECK, CHECK_INTERVAL_MS);
    }


    /**
     * 将内存中待处理的弹窗信息合并到待弹出列表，标记有新弹窗加入，然后运行弹窗队列。
     */
    private void collectPendingPopups() {

        // onStart runs on the pool thread before the running check, so the merge into PopupStore
        // happens even when a drain is already looping; that drain then sees pending and restarts
        // from the new head.
        ActivatePopupManager.this.runPopupQueue(new PopupQueueListener() {
            @Override
            public void onStart() {

                final List<ActivatePopupInfo> popupInfoList = new ArrayList<ActivatePopupInfo>();
                synchronized (popupInfos) {
                    Iterator<Map.Entry<Long, ActivatePopupInfo>> iterator = popupInfos.entrySet().iterator();
                    while (iterator.hasNext()) {
                        ActivatePopupInfo popupInfo = iterator.next().getValue();
                        if (popupInfo == null) {
                            continue;
                        }
                        popupInfoList.add(popupInfo);
                    }

                    // Cleared inside the same lock that copied the entries, so each scheduled
                    // record is handed to the store once.
                    popupInfos.clear();
                }
                // A non-empty merge sets pending, which wakes a running drain out of its wait
                // loop.
                pending = !popupInfoList.isEmpty();
                PopupStore.savePopupList(popupInfoList, true);

            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void startPopupQueue() {
        runPopupQueue(null);
    }

    /**
     * Runs the drain on the thread pool. The running flag is checked and set under the manager's
     * monitor, so only one drain loops at a time; any later call just runs the listener's onStart
     * and onFinish and returns. The loop continues until PopupStore reports no popups.
     */
    public void runPopupQueue(final PopupQueueListener listener) {
        ThreadPools.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }

                synchronized (ActivatePopupManager.this) {
                    if (running) {
                        if (listener != null) {
                            listener.onFinish();
                        }
                        return;
                    }

                    running = true;
                }

                while (!PopupStore.hasNoPopups()) {

                    // While a dialog is on screen the loop polls every 300 ms, until onDismiss
                    // resets showing.
                    if (showing) {
                        try {
                            Thread.sleep(CHECK_INTERVAL_MS);
                        } catch (Exception e) {
                            AppLog.error(TAG, e.getMessage());
                        }
                        continue;
                    }

                    ActivatePopupInfo popupInfo = PopupStore.getFirstPopup();
                    // A null head while the store is not empty clears the whole store, so the loop
                    // can end instead of spinning.
                    if (popupInfo == null) {
                        PopupStore.clearStore();
                        continue;
                    }

                    long timestamp = System.currentTimeMillis();
                    // 如果弹窗已过期或不可展示，将其删除！
                    if (!isReadyToShow(popupInfo, timestamp)) {
                        PopupStore.removePopup(popupInfo);
                        continue;
                    }

                    // 是否已经达到弹窗的弹出间隔时间的要求！
                    long requiredInterval = popupInfo.getIntervalTime();
                    // For example, if the required interval is 5000 and the last popup was 2000 ms
                    // ago, expiry is checked at now + 3000 and, if the record is still valid, the
                    // thread sleeps 3000 ms. The last-shown time can lie in the future because of
                    // the cool-down added in onShow; this makes sinceLastShown negative and the
                    // sleep longer.
                    long sinceLastShown = timestamp - PopupStore.getLastShownTime();
                    if (sinceLastShown  < requiredInterval) {
                        // 判断一下弹窗过期时间，如果在应该显示的时间点内已经过期，就直接舍弃，否则通过睡眠时间解决！
                        if (!isReadyToShow(popupInfo, timestamp + requiredInterval - sinceLastShown)) {
                            PopupStore.removePopup(popupInfo);
                            continue;
                        } else {
                            try {
                                Thread.sleep(requiredInterval - sinceLastShown);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }


                    // Polls every 300 ms until there is a top activity that has window focus and
                    // shouldShowNow holds, or until a merge sets pending.
                    while (!pending) {
                        Activity activity = TopActivityHolder.getInstance().getTopActivity();
                        if (activity == null || !activity.hasWindowFocus()) {
                            try {
                                Thread.sleep(CHECK_INTERVAL_MS);
                            } catch (InterruptedException e) {
                                AppLog.error(TAG, e.getMessage());
                            }
                            continue;
                        }

                        if (shouldShowNow(popupInfo)) {
                            break;
                        } else {
                            try {
                                Thread.sleep(CHECK_INTERVAL_MS);
                            } catch (InterruptedException e) {
                                AppLog.error(TAG, e.getMessage());
                            }
                        }
                    }

                    // 如果有新弹窗要进入队列，直接跳出，重新循环队列
                    if (pending) {
                        // pending is consumed here and the loop re-reads the head, since the merge
                        // may have put a different record first.
                        pending = false;
                        continue;
                    }

                    // 二次判断，防止弹窗过期
                    if (!isReadyToShow(popupInfo, System.currentTimeMillis())) {
                        PopupStore.removePopup(popupInfo);
                        continue;
                    }

                    // Set before posting so that the next pass waits instead of showing the same
                    // head again; the record stays in the store until onShow removes it.
                    showing = true;

                    MainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            showPopup(popupInfo, ActivatePopupStyleType.typeOf(popupInfo.getStyleType()), System.currentTimeMillis());
                        }
                    });
                }

                running = false;

                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    /**
     * A non-zero trigger type allows any focused activity; zero requires the top activity's class
     * name to equal the record's activity name.
     */
    private boolean shouldShowNow(@NonNull ActivatePopupInfo popupInfo) {
        return popupInfo.getTriggerType() != 0 || isActivityMatched(popupInfo);
    }

    /**
     * For example, a record created at 1000 with a valid time of 5000 counts as expired from
     * timestamp 6000 on.
     */
    private boolean isExpired(@NonNull ActivatePopupInfo popupInfo, long timestamp) {
        return timestamp - popupInfo.getCreateTime() >= popupInfo.getValidTime();
    }

    /**
     * A popup is shown only while its package is reported installed, in addition to being within
     * its valid time.
     */
    private boolean isReadyToShow(@NonNull ActivatePopupInfo popupInfo, long timestamp) {
        // 如果弹窗已经超过有效期，返回 false
        if (isExpired(popupInfo, timestamp)) {
            return false;
        }

        // 如果应用未安装，也直接返回 false
        return PackageResolver.isPackageInstalled(SdkContext.getAppContext(), popupInfo.getPackageName());
    }

    private boolean isActivityMatched(@NonNull ActivatePopupInfo popupInfo) {
        Activity activity = TopActivityHolder.getInstance().getTopActivity();
        if (activity == null) {
            return false;
        }

        String subscribedActivity = popupInfo.getActivityName();
        return TextUtils.equals(subscribedActivity, activity.getClass().getName());
    }

    private void showPopup(@NonNull ActivatePopupInfo popupInfo, @NonNull ActivatePopupStyleType styleType, long timestamp) {

        // 展示上报
        AdTracker.trackAdEvent(popupInfo.getTrackId(), popupInfo.getAdConfig(),
                StringDecoder.decode(new byte[]{}, ""), isActivityMatched(popupInfo) ? StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""), timestamp, "");

        // Any earlier dialog is dismissed first, so at most one dialog is held.
        dismissPopupDialog();

        popupDialog = styleType.create();
        popupDialog.show(popupInfo, new PopupDialog.PopupDialogListener() {
            @Override
            public void onOpenClick(View view) {
                AdTracker.trackAdEvent(popupInfo.getTrackId(), popupInfo.getAdConfig(),
                        StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), timestamp, "");
                dismissPopupDialog();
                processPopupInfo(popupInfo);
            }

            @Override
            public void onCancelClick(View view) {
                dismissPopupDialog();
            }

            @Override
            public void onShow() {
                AdTracker.trackAdEvent(popupInfo.getTrackId(), popupInfo.getAdConfig(),
                        StringDecoder.decode(new byte[]{}, ""), styleType == ActivatePopupStyleType.POPUP_A ?
                                StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, ""), timestamp, "");

                // The record is removed and the cool-down written on the pool, where the drain
                // loop also reads the store. With a cool-down of 10000 ms, the next popup's
                // interval counts from 10 s after this one was shown.
                ThreadPools.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        PopupStore.removePopup(popupInfo);
                        PopupStore.setLastShownTime(System.currentTimeMillis() + popupInfo.getCoolDownTime());
                    }
                });
            }

            @Override
            public void onDismiss() {
                showing = false;
                popupDialog = null;

                AdTracker.trackAdEvent(popupInfo.getTrackId(), popupInfo.getAdConfig(),
                        StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), timestamp, "");

                ThreadPools.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Math.max keeps a cool-down time that is still in the future; otherwise
                        // the dismiss time becomes the last-shown time.
                        PopupStore.setLastShownTime(Math.max(PopupStore.getLastShownTime(), System.currentTimeMillis()));
                    }
                });
            }
        });
    }

    private void dismissPopupDialog() {
        if (popupDialog != null) {
            popupDialog.dismiss();
            popupDialog = null;
        }
    }

    /**
     * A remote install is tracked when attempted and again with its outcome, and a failure falls
     * back to a local install. Any Throwable is logged here, so an install error never escapes the
     * click callback.
     */
    private void processPopupInfo(@NonNull ActivatePopupInfo popupInfo) {
        try {
            String packageName = popupInfo.getPackageName();
            if (popupInfo.isRemoteInstall()) {
                String trackId = popupInfo.getTrackId();
                URLParser.AdConfig adConfig = popupInfo.getAdConfig();
                AdTracker.trackAdEvent(trackId, adConfig, StringDecoder.decode(new byte[]{}, ""), null, System.currentTimeMillis(), null);
                if (remoteInstallProxy.remoteInstall(popupInfo.getInstallParams(), popupInfo.getAppId(), packageName)) {
                    AdTracker.trackAdEvent(popupInfo.getTrackId(), popupInfo.getAdConfig(), StringDecoder.decode(new byte[]{}, ""), null, System.currentTimeMillis(), null);
                } else {
                    AdTracker.trackAdEvent(popupInfo.getTrackId(), popupInfo.getAdConfig(), StringDecoder.decode(new byte[]{}, ""), null, System.currentTimeMillis(), null);
                    launchInstall(popupInfo.getPackageName(), popupInfo.getAppId());
                }
            } else {
                launchInstall(popupInfo.getPackageName(), popupInfo.getAppId());
            }
        } catch (Throwable throwable) {
            AppLog.error(TAG, StringDecoder.decode(new byte[]{}, ""), throwable);
        }
    }

    private void launchInstall(String pkgName, String appId) {
        AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, ""), pkgName);
        InstallManager.getInstance().startInstall(SdkContext.getAppContext(), pkgName, appId);
    }

    public interface PopupQueueListener {
        void onFinish();
        void onStart();
    }

    /**
     * Holds the manager only weakly, and drops messages once the manager has been collected.
     */
    public static class PopupHandler extends Handler {
        private WeakReference<ActivatePopupManager> managerRef;

        public PopupHandler(@NonNull Looper looper, ActivatePopupManager manager) {
            super(looper);
            managerRef = new WeakReference<ActivatePopupManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (managerRef == null) {
                return;
            }
            ActivatePopupManager manager = managerRef.get();
            if (manager == null) {
                return;
            }

            switch (msg.what) {
                case MSG_POPUP_CHECK:
                    manager.collectPendingPopups();
                    break;
            }
        }
    }

}
