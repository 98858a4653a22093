package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * A template's picture, shown whole and centered in its place.
 */
public class MiMoTemplateImageView extends ImageView {

    public MiMoTemplateImageView(Context context) {
        super(context);
        // FIT_CENTER keeps the aspect ratio, so the picture may leave empty bands rather than be
        // cropped.
        setScaleType(ScaleType.FIT_CENTER);
    }
}
