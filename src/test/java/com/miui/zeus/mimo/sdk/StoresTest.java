package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @Before
    public void setUp() {
        // The stores read their preferences through this context.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storesKeepTheirValues() {
        // Each Robolectric test starts with empty preferences, so -1 is the unset value.
        assertEquals(-1, PrefsStore.getStoredInt());
        PrefsStore.setStoredInt(1);
        assertEquals(1, PrefsStore.getStoredInt());
        // its file and keys are blanked (""), so a fresh store of that name reads the same value
        assertEquals(1, new PreferenceStore("").get("", 0));

        // the long, and SettingsStore's string, sit under the same blank file and key: each put replaces the last
        PrefsStore.setStoredLong(42L);
        // The long reads back as written, then SettingsStore's string replaces it.
        assertEquals(42L, PrefsStore.getStoredLong());
        SettingsStore.setValue("on");
        assertEquals("on", SettingsStore.getValue());
        assertEquals("on", new PreferenceStore("").getString("", null));
    }
}
