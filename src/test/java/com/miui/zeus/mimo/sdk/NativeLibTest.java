package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeLibTest {

    private static BaseAdInfo ad(String json) {
        return GsonHolder.getGson().fromJson(json, BaseAdInfo.class);
    }

    // The libraries' names are blanked: each names the cache directory itself, which is no file, so they are never
    // present; and the cache service that would verify them answers "not available", so the preload deletes the
    // directory and the ad plays without the Xiaomi player. The directory's name is
    // blanked too: it is the app's files directory.
    @Test
    public void librariesOfAVideoAdAreNotPresent() throws Exception {
        SdkTestSupport.startSdk();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), NativeLibLoader.CACHE_DIR_NAME);
        NativeLibLoader loader = NativeLibLoader.getInstance();
        BaseAdInfo video = ad("{\"useXiaomiVideoPlayer\":true,\"videoAd\":true,\"videoUrl\":\"http://127.0.0.1/v.mp4\"}");

        // The libraries are never present, so the Xiaomi player is refused even though the ad asks
        // for it.
        assertFalse(loader.canUseXiaomiPlayer(video));
        assertEquals(RuntimeEnvironment.getApplication().getFilesDir(), dir);
        assertTrue(dir.isDirectory());
        loader.preloadVideo(video);
        // An empty task queued behind the preload. Waiting up to 5 s for it assumes the executor
        // runs the preload first.
        ThreadPools.SCHEDULED_EXECUTOR.submit(() -> { }).get(5, TimeUnit.SECONDS);
        assertFalse(dir.exists());

        // an ad that does not ask for the Xiaomi player is not looked at
        assertFalse(loader.canUseXiaomiPlayer(ad("{\"videoAd\":true,\"videoUrl\":\"http://127.0.0.1/v.mp4\"}")));
        // The directory was deleted by the preload above and is not recreated.
        assertFalse(dir.exists());
    }
}
