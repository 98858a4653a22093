/*
 * Checks the download side of the SDK: DownloadTask's start and open paths, the shared task that
 * AdCache keeps for each ad, CommonActionHandler's answer to a click it cannot act on, and
 * DownloadReceiverManager's filtering of market broadcasts. Recorder turns each download callback
 * into a string, so a test can compare the whole call sequence at once. The download tests rely on
 * a target file that is already in place under the external files directory, which makes a
 * download complete at once through the listener.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;

import com.miui.zeus.mimo.sdk.action.CommonActionHandler;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    // Writes down each call as "name:argument".
    private static class Recorder implements InstallListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onDownloadStarted(DownloadTask downloadTask) {
            calls.add("started:" + downloadTask);
        }

        @Override
        public void onDownloadPaused(DownloadTask downloadTask) {
            calls.add("paused:" + downloadTask);
        }

        @Override
        public void onDownloadProgress(DownloadTask downloadTask, int progress) {
            calls.add("progress:" + progress);
        }

        @Override
        public void onDownloadCompleted(DownloadTask downloadTask, String filePath) {
            calls.add("completed:" + filePath);
        }

        @Override
        public void onDownloadFailed(DownloadTask downloadTask, int errorCode) {
            calls.add("failed:" + errorCode);
        }

        @Override
        public void onInstallFailed(int errorCode) {
        }

        @Override
        public void onInstallStart() {
        }

        @Override
        public void onInstallSuccess() {
        }

        @Override
        public void onAdDismiss() {
        }

        @Override
        public void onAdMessage(String message) {
        }
    }

    @Test
    public void aDownloadWhoseFileIsInPlaceCompletesAtOnceAndOneWithoutUrlFails() {
        Application app = RuntimeEnvironment.getApplication();
        Recorder recorder = new Recorder();
        DownloadTask task = new DownloadTask(app);
        task.setListener(recorder);

        // An empty URL fails with error code -100.
        task.startDownload("", "game");
        // This call completes at once with an existing path under the external files directory,
        // and no other callback follows, so exactly two calls are recorded.
        task.startDownload("http://127.0.0.1/app.apk", "game");

        assertEquals("failed:-100", recorder.calls.get(0));
        String path = recorder.calls.get(1).substring("completed:".length());
        assertTrue(path.startsWith(StorageUtils.getExternalFilesDirectory(app)));
        assertTrue(new File(path).exists());
        assertEquals(2, recorder.calls.size());
    }

    // The app's file name is the URL's digest and a suffix, both blank: the path is the
    // external files directory, always in place, so the download completes before DownloadManager is asked.
    @Test(timeout = 10000)
    public void anAdsDownloadRunsInOneTaskThatReportsToTheFirstListenerAndGoesWithTheAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseAdInfo ad = GsonHolder.getGson().fromJson(
                "{\"actionUrl\":\"http://127.0.0.1/app.apk\",\"packageName\":\"com.example.game\"}", BaseAdInfo.class);
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        AdCache<BaseAdInfo> adCache = AdCache.getInstance();

        // The second getOrCreate for the same ad returns the same task. Both calls report
        // completion, and both reports reach the first listener while the second hears nothing.
        DownloadTask task = adCache.getOrCreate(app, ad, first);
        assertSame(task, adCache.getOrCreate(app, ad, second));
        String done = "completed:" + StorageUtils.getExternalFilesDirectory(app);
        assertEquals(List.of(done, done), first.calls);
        assertTrue(second.calls.isEmpty());

        // The entry may be gone only after some time, so the test polls get until it is null, and
        // the 10 s timeout ends the test if it never goes.
        adCache.remove(ad);
        while (adCache.get(ad) != null) {
            Thread.sleep(10);
        }
    }

    // a downloaded package goes to the installer as a content URI that it may read (Android 7 on refuses a file URI)
    @Test
    public void aDownloadedPackageOpensThroughAContentUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(StorageUtils.getExternalFilesDirectory(app), "game.apk");
        FileUtils.writeBytes(new byte[]{1, 2, 3}, apk);
        DownloadTask task = new DownloadTask(app);
        // filePath is set directly, so openFile has a package to hand over without a download.
        task.filePath = apk.getPath();
        task.openFile();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("content", intent.getData().getScheme());
        // Reading the URI through the app's content resolver returns the three bytes written
        // above.
        assertEquals(3, app.getContentResolver().openInputStream(intent.getData()).readAllBytes().length);
    }

    // an app's ad without a download URL: its download is rejected, and the click did not start one
    @Test
    public void aClickWhoseDownloadCannotStartStartsNoDownload() {
        BaseAdInfo ad = GsonHolder.getGson().fromJson("{\"packageName\":\"com.example.none\"}", BaseAdInfo.class);
        CommonActionHandler<BaseAdInfo> handler = new CommonActionHandler<>(RuntimeEnvironment.getApplication());
        List<String> heard = new ArrayList<>();
        handler.addListener(new CommonActionHandler.Listener() {
            @Override
            public void onRejected() {
                heard.add("rejected");
            }

            @Override
            public void onAccepted() {
                heard.add("accepted");
            }
        });
        // The click listener is told whether a download began.
        handler.addClickListener(download -> heard.add("download:" + download));
        handler.handleClick(ad, null);
        // The rejection is heard first, then the click listener with false.
        assertEquals(List.of("rejected", "download:false"), heard);
    }

    @Test
    public void theMarketsBroadcastOfItsPackageReachesTheListenerUntilUnregistered() {
        Application app = RuntimeEnvironment.getApplication();
        Recorder recorder = new Recorder();
        DownloadReceiverManager manager = new DownloadReceiverManager(app);
        // Registering adds one receiver to the app, and the first action of its filter is the one
        // the broadcasts below are sent with.
        manager.register("com.example.game", recorder);
        ShadowApplication.Wrapper registered = shadowOf(app).getRegisteredReceivers().get(0);
        String action = registered.getIntentFilter().getAction(0);

        // A broadcast for another package is ignored.
        app.sendBroadcast(new Intent(action).putExtra(Intent.EXTRA_PACKAGE_NAME, "com.example.other")
                .putExtra(DownloadManager.COLUMN_STATUS, DownloadManager.STATUS_RUNNING));
        // A running status for the registered package becomes onDownloadStarted with no task, and
        // success with a local URI becomes onDownloadCompleted with that URI.
        app.sendBroadcast(new Intent(action).putExtra(Intent.EXTRA_PACKAGE_NAME, "com.example.game")
                .putExtra(DownloadManager.COLUMN_STATUS, DownloadManager.STATUS_RUNNING));
        app.sendBroadcast(new Intent(action).putExtra(Intent.EXTRA_PACKAGE_NAME, "com.example.game")
                .putExtra(DownloadManager.COLUMN_STATUS, DownloadManager.STATUS_SUCCESSFUL)
                .putExtra(DownloadManager.COLUMN_LOCAL_URI, "file:///sdcard/game.apk"));
        // Robolectric delivers the broadcasts on the main looper, so it is idled before
        // unregistering; otherwise the earlier broadcasts would not have reached the receiver yet.
        shadowOf(app.getMainLooper()).idle();
        manager.unregister();
        // After unregister, the failed status is not delivered and no receiver stays registered.
        app.sendBroadcast(new Intent(action).putExtra(Intent.EXTRA_PACKAGE_NAME, "com.example.game")
                .putExtra(DownloadManager.COLUMN_STATUS, DownloadManager.STATUS_FAILED));
        shadowOf(app.getMainLooper()).idle();

        assertEquals(List.of("started:null", "completed:file:///sdcard/game.apk"), recorder.calls);
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }
}
