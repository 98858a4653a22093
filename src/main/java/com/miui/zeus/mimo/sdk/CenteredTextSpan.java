/*
 * ReplacementSpan that measures and draws its text with a copy of the given paint, scaled to its
 * own textSize times the paint density when one is set. When drawing, it moves the baseline so
 * that the midpoint of the glyph box lines up with the midpoint of the line between top and
 * bottom.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * Draws text vertically centered within the line, optionally at its own text size.
 */
public class CenteredTextSpan extends ReplacementSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The value -1 means "keep the paint's size"; any other value is multiplied by the paint's
     * density before use.
     */
    private int textSize;

    public CenteredTextSpan() {
        this.textSize = -1;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        if (PatchProxy.proxy(new Object[]{canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint}, this, changeQuickRedirect, false, 2436, new Class[]{Canvas.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Paint.class}, Void.TYPE).isSupported) {
            return;
        }
        // Works on a copy so that resizing does not alter the paint that the layout passes in and
        // reuses.
        TextPaint tp = new TextPaint(paint);
        if (this.textSize != -1) {
            tp.setTextSize(this.textSize * tp.density);
        }
        Paint.FontMetricsInt fm = tp.getFontMetricsInt();
        // Example: top=0, bottom=60, y=45, ascent=-30, descent=10 gives a glyph midpoint of
        // (15+55)/2=35 and a line midpoint of 30, so the baseline moves to 45-5=40 and the glyphs
        // span 10..50, centered on 30. The integer divisions truncate.
        canvas.drawText(text, start, end, x, (float) (y - (((((fm.ascent + y) + y) + fm.descent) / 2) - ((top + bottom) / 2))), tp);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Returns only the width; fm is left unchanged, so the line height comes from the
        // surrounding paint and spans.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{paint, text, new Integer(start), new Integer(end), fm}, this, changeQuickRedirect, false, 2435, new Class[]{Paint.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Paint.FontMetricsInt.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        TextPaint tp = new TextPaint(paint);
        if (this.textSize != -1) {
            tp.setTextSize(this.textSize * tp.density);
        }
        // The measured float width is truncated to int.
        return (int) tp.measureText(text, start, end);
    }

    public CenteredTextSpan(int textSize) {
        this.textSize = textSize;
    }
}
