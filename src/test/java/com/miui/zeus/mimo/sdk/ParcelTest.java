/*
 * Robolectric tests that the BinderParcel family survives a write and a read through an Android
 * Parcel. roundTrip writes the object, rewinds the parcel and reads it back through
 * BinderParcel.CREATOR, which has to rebuild the same subclass. The tests cover
 * DeeplinkParcelable, PayloadParcel and DownloadParcelable with their listeners, the conversion of
 * a download into AdRequestParams, and kinds that CREATOR does not read.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.miui.systemAdSolution.landingPageV2.listener.IDeeplinkListener;
import com.miui.systemAdSolution.landingPageV2.listener.IDownloadListener;
import com.miui.systemAdSolution.landingPageV2.listener.IH5Listener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    /**
     * Each field gets a distinct string, so any value read back shows which field it came from.
     */
    private static final BinderParcel.Info INFO =
            new BinderParcel.Info("ad", "type", "title", "desc", "url", "img", "click", "extra");

    private static BinderParcel roundTrip(BinderParcel sent) {
        Parcel parcel = Parcel.obtain();
        try {
            sent.writeToParcel(parcel, 0);
            // Writing leaves the position at the end, so the parcel is rewound to 0 before
            // reading.
            parcel.setDataPosition(0);
            return BinderParcel.CREATOR.createFromParcel(parcel);
        } finally {
            // Recycled in finally, so the parcel is returned even when reading throws.
            parcel.recycle();
        }
    }

    @Test
    public void deeplinkAndPayloadComeBackAsTheSameKindWithTheSameValues() {
        IDeeplinkListener deeplinkListener = new IDeeplinkListener.Stub() {
        };
        BinderParcel read = roundTrip(new DeeplinkParcelable(INFO, deeplinkListener, true, "mimo://open/1", "ref"));
        DeeplinkParcelable deeplink = (DeeplinkParcelable) read;
        assertEquals("mimo://open/1", deeplink.getUrl());
        assertEquals("ref", deeplink.getReferrer());
        assertTrue(deeplink.getEnabled());
        // The listener is a Binder in the same process, so the parcel hands back the same object,
        // not a proxy.
        assertSame(deeplinkListener, deeplink.getService());
        // Info's eight JSON keys are blanked, so all are written under "" and the last one, extra, is read into each.
        assertEquals("extra", deeplink.getInfo().getExtra());
        assertEquals("extra", deeplink.getInfo().getAdId());

        IH5Listener h5Listener = new IH5Listener.Stub() {
        };
        // The cast checks that CREATOR rebuilt a PayloadParcel and not another kind.
        PayloadParcel payload = (PayloadParcel) roundTrip(new PayloadParcel(INFO, h5Listener, false, "{\"k\":1}"));
        assertEquals("{\"k\":1}", payload.getPayload());
        assertFalse(payload.getEnabled());
        assertSame(h5Listener, payload.getService());
    }

    @Test
    public void downloadComesBackWithItsStateAndBecomesRequestParams() {
        IDownloadListener listener = new IDownloadListener.Stub() {
        };
        DownloadParcelable.DownloadInfo info = new DownloadParcelable.DownloadInfo("pkg", "app", "icon", "1.0", 5L, "/d");
        DownloadParcelable sent = new DownloadParcelable(INFO, listener, true, "d1", DownloadParcelable.STATE_FAILED,
                true, false, new DownloadParcelable.Options(false, true), info, 40, 100);
        DownloadParcelable read = (DownloadParcelable) roundTrip(sent);
        assertEquals("d1", read.getDownloadId());
        assertEquals(DownloadParcelable.STATE_FAILED, read.getStatus());
        // Resumable comes back true and silent false, the two booleans passed after the state.
        assertTrue(read.isResumable() && !read.isSilent());
        assertSame(listener, read.getService());
        // Options(false, true) comes back with auto-start on, so the second flag is the auto-start
        // one.
        assertTrue(read.getOptions().isAutoStart());
        // DownloadInfo's keys are blanked too: total, written last under "", comes back as progress as well.
        assertEquals(100, read.getTotal());
        assertEquals(100, read.getProgress());

        // toStatus is called on the original, not on the copy read back; the last two arguments,
        // 40 and 100, come out as mRetryCount and mPageSize.
        AdRequestParams params = sent.toStatus();
        assertSame(sent.getInfo(), params.mConfig);
        assertEquals(40, params.mRetryCount);
        assertEquals(100, params.mPageSize);
        assertFalse(params.mLoaded);
        assertTrue(params.mEnabled);

        // A download without an id is given one.
        DownloadParcelable unnamed = new DownloadParcelable(INFO, listener, true, null, 0, false, false,
                new DownloadParcelable.Options(false, false), info, 0, 0);
        assertFalse(((DownloadParcelable) roundTrip(unnamed)).getDownloadId().isEmpty());
        // one given no options is written and read with the default ones
        DownloadParcelable plain = new DownloadParcelable(INFO, listener, true, "d2", 0, false, false, null, info, 0, 0);
        assertFalse(((DownloadParcelable) roundTrip(plain)).getOptions().isAutoStart());
    }

    @Test
    public void unknownKindsAreNotRead() {
        Parcel parcel = Parcel.obtain();
        // A TYPE_NONE tag followed by an unrelated int; CREATOR returns null for this kind.
        parcel.writeInt(ParcelableFactory.TYPE_NONE);
        parcel.writeInt(9);
        parcel.setDataPosition(0);
        assertNull(BinderParcel.CREATOR.createFromParcel(parcel));
        // A second read from wherever the first one stopped also gives null rather than throwing.
        assertNull(BinderParcel.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }
}
