package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

/**
 * The dots under (or beside) a carousel of pictures, one a page: the current page's dot is drawn long and white, the
 * others round and dim.
 */
public class MimoTemplatePagerIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int pageCount;
    private int currentPosition;
    private int currentLength = AndroidUtils.dpToPx(15.2f);
    private int dotSize = AndroidUtils.dpToPx(6.5f);
    private boolean horizontal = true;

    public MimoTemplatePagerIndicatorView(Context context) {
        super(context);
    }

    public void setPageCount(int count, int current) {
        pageCount = count;
        currentPosition = current;
        requestLayout();
        invalidate();
    }

    // the length of the current page's dot and the size of the others, in dp
    public void setDotSize(float currentLengthDp, float dotSizeDp) {
        currentLength = AndroidUtils.dpToPx(currentLengthDp);
        dotSize = AndroidUtils.dpToPx(dotSizeDp);
        requestLayout();
        invalidate();
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        // Only a redraw is needed, since the measured length does not depend on the position.
        invalidate();
    }

    // true: the dots in a row; false: in a column
    public void setOrientation(boolean horizontal) {
        this.horizontal = horizontal;
        requestLayout();
        invalidate();
    }

    private int length() {
        // Each dot after the first takes dotSize plus a dotSize gap. For example, 3 pages with a
        // 15px current dot and 6px dots give 15 + 2*2*6 = 39. This matches where onDraw ends the
        // last dot.
        return pageCount <= 0 ? 0 : currentLength + (pageCount - 1) * dotSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cross size is dotSize either way. resolveSize lets an exact or at-most spec from the
        // parent win.
        int width = horizontal ? length() : dotSize;
        int height = horizontal ? dotSize : length();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float start = 0;
        for (int i = 0; i < pageCount; i++) {
            // A position outside 0..pageCount-1 draws no long dot, so the dots fill less than the
            // measured length.
            boolean current = i == currentPosition;
            float length = current ? currentLength : dotSize;
            paint.setColor(current ? Color.WHITE : 0x80FFFFFF);
            if (horizontal) {
                rect.set(start, 0, start + length, dotSize);
            } else {
                rect.set(0, start, dotSize, start + length);
            }
            // A radius of half of dotSize makes the short dots circles and the long one a pill.
            canvas.drawRoundRect(rect, dotSize / 2f, dotSize / 2f, paint);
            start += length + dotSize;
        }
    }
}
