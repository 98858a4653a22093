/*
 * Robolectric tests, run with native graphics so that pixels are real, of the SDK's image helpers:
 * BlurTransformation, RoundedBorderTransformation, ImageUtils.scaleBitmap, FrameExtractor and
 * CenteredTextSpan. Most tests build a source with halves, whose sharp black-to-white edge makes
 * blurring and scaling visible from single pixel reads. setUp gives AppContextHolder the
 * application before each test. The blur test both reads and writes PrefsStore, so the order of
 * its steps matters.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
    }

    // left half black, right half white
    private static Bitmap halves(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        // Fills x from 0 to width/2 with black; for width 64, columns 0–31 are black and columns
        // 32–63 are white.
        canvas.drawRect(0, 0, width / 2f, height, paint);
        return bitmap;
    }

    @Test
    public void blurTransformationShrinksAndBlursThroughGlide() {
        Bitmap source = halves(64, 64);
        // BitmapPoolAdapter is Glide's pool that keeps nothing, so each step allocates its own
        // bitmaps.
        Resource<Bitmap> out = new BlurTransformation().transform(app, BitmapResource.obtain(source, new BitmapPoolAdapter()), 64, 64);
        // down-sampled by 8; RenderScript answered (it draws nothing here), and that is remembered
        assertEquals(8, out.get().getWidth());
        assertEquals(1, PrefsStore.getStoredInt());

        // once RenderScript is remembered as failed, the Java blur is used: the edge between the halves turns grey
        PrefsStore.setStoredInt(0);
        // The outer columns 0 and 7 keep their pure colours, while column 4, at the boundary,
        // mixes both sides, so its red channel lies strictly between 0 and 255.
        Bitmap blurred = new BlurTransformation(2).blur(app, new BitmapPoolAdapter(), source);
        assertEquals(Color.BLACK, blurred.getPixel(0, 4));
        assertEquals(Color.WHITE, blurred.getPixel(7, 4));
        int edge = Color.red(blurred.getPixel(4, 4));
        assertTrue(edge > 0 && edge < 255);

        // without the check of the asked size it still blurs
        Resource<Bitmap> unchecked = new BlurTransformation(2, false).transform(app, BitmapResource.obtain(halves(64, 64), new BitmapPoolAdapter()), 64, 64);
        assertEquals(8, unchecked.get().getWidth());
    }

    @Test
    public void roundedBorderTransformationClearsCornersAndDrawsTheBorder() {
        Bitmap source = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        Bitmap out = new RoundedBorderTransformation(10, 2, Color.BLUE).transform(new BitmapPoolAdapter(), source, 40, 40);
        // The corner pixel (0,0) lies outside the rounded corner and is cleared, the centre keeps
        // the source red, and points on the top and right edges show the blue border.
        assertEquals(Color.TRANSPARENT, out.getPixel(0, 0));
        assertEquals(Color.RED, out.getPixel(20, 20));
        assertEquals(Color.BLUE, out.getPixel(20, 0));
        assertEquals(Color.BLUE, out.getPixel(39, 20));
        // asked for a bigger size than the picture's, the border still runs along the picture's edges
        Bitmap small = new RoundedBorderTransformation(10, 2, Color.BLUE).transform(new BitmapPoolAdapter(), source.copy(Bitmap.Config.ARGB_8888, true), 80, 80);
        // At an asked size of 80x80, column 39 and row 39 are still the picture's last ones, so
        // the border is found there and not at 79.
        assertEquals(Color.BLUE, small.getPixel(39, 20));
        assertEquals(Color.BLUE, small.getPixel(20, 39));
    }

    @Test
    public void imageUtilsScalesABitmap() {
        // A 64x32 source squeezed to 16x16 shrinks the width by 4 and the height by 2, so the
        // black half ends near column 8; columns 2 and 13 lie well inside each half.
        Bitmap scaled = ImageUtils.scaleBitmap(halves(64, 32), 16, 16);
        assertEquals(16, scaled.getWidth());
        assertEquals(16, scaled.getHeight());
        assertEquals(Color.BLACK, scaled.getPixel(2, 8));
        assertEquals(Color.WHITE, scaled.getPixel(13, 8));
    }

    @Test
    public void frameExtractorTakesTheFirstOrTheLastFrameOnce() {
        String video = "http://127.0.0.1/ad.mp4";
        Bitmap first = halves(4, 4);
        Bitmap last = halves(8, 8);
        // The shadow retriever serves 'first' at time 0 and 'last' at 5000 ms given in
        // microseconds, matching the duration metadata of 5000.
        ShadowMediaMetadataRetriever.addFrame(video, 0, first);
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addFrame(video, 5000L * 1000, last);

        // FRAME_START should give the frame stored at time 0.
        FrameExtractor.Result<Bitmap> start = FrameExtractor.create().setSourceType(FrameExtractor.SOURCE_URL).setSource(video)
                .extractFrame(FrameExtractor.FRAME_START);
        assertTrue(start.isSuccess());
        assertTrue(first.sameAs(start.getValue()));
        FrameExtractor extractor = FrameExtractor.create().setSourceType(FrameExtractor.SOURCE_URL).setSource(video);
        // FRAME_AT_DURATION should give the frame stored at the reported duration, which is
        // 'last'.
        assertTrue(last.sameAs(extractor.extractFrame(FrameExtractor.FRAME_AT_DURATION).getValue()));
        // the retriever is released after one frame
        assertFalse(extractor.extractFrame(FrameExtractor.FRAME_START).isSuccess());

        // With no source set, extraction fails and the result still reports the configured source
        // type.
        FrameExtractor.Result<Bitmap> none = FrameExtractor.create().setSourceType(FrameExtractor.SOURCE_URL).extractFrame(FrameExtractor.FRAME_START);
        assertFalse(none.isSuccess());
        assertEquals(FrameExtractor.SOURCE_URL, none.getSourceCode());
    }

    @Test
    public void centeredTextSpanCentresItsTextOnTheLineWhateverTheBaseline() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(20);
        CenteredTextSpan span = new CenteredTextSpan();
        Bitmap high = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        Bitmap low = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        // The same text is drawn with top 0 and bottom 60 but with baselines at 25 and 55;
        // identical bitmaps show that the span's placement does not depend on the baseline.
        span.draw(new Canvas(high), "Ad", 0, 2, 0, 0, 25, 60, paint);
        span.draw(new Canvas(low), "Ad", 0, 2, 0, 0, 55, 60, paint);
        assertTrue(high.sameAs(low));
        // Comparing against an empty bitmap proves that something was drawn.
        assertFalse(high.sameAs(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)));

        // its own size is in dp: at density 1 a 40 dp span is wider than the paint's 20 px text
        assertEquals((int) paint.measureText("Ad"), span.getSize(paint, "Ad", 0, 2, null));
        // The default span measures as the paint's text width, while a span built with 40 measures
        // differently.
        assertNotEquals(span.getSize(paint, "Ad", 0, 2, null), new CenteredTextSpan(40).getSize(paint, "Ad", 0, 2, null));
    }
}
