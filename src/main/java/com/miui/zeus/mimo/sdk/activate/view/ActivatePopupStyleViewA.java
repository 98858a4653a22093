/*
 * Builds the style-A activation pop-up's content in code, without a layout file. The title and
 * both buttons are kept in fields, so the dialog can set the title and the buttons' click
 * listeners after create().
 */
package com.miui.zeus.mimo.sdk.activate.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

/**
 * The content of an activation pop-up in style A, built in code: a title over a row of two buttons, cancel and open,
 * on a white card with rounded corners.
 */
public class ActivatePopupStyleViewA extends LinearLayout {
    private final TextView titleView;
    private final TextView cancelBtn;
    private final TextView openBtn;

    public ActivatePopupStyleViewA(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The same 16dp serves as the card's inner padding and as the gap above the button row.
        int padding = AndroidUtils.dpToPx(context, 16f);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(AndroidUtils.dpToPx(context, 12f));
        setBackground(background);

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(16f);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        LayoutParams buttonsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = padding;
        addView(buttons, buttonsParams);
        // Cancel is added first, so it comes before Open in the row.
        cancelBtn = addButton(buttons, "Cancel", Color.DKGRAY);
        openBtn = addButton(buttons, "Open", Color.parseColor("#0D84FF"));
    }

    public static ActivatePopupStyleViewA create(Context context) {
        return new ActivatePopupStyleViewA(context);
    }

    private static TextView addButton(LinearLayout row, String text, int color) {
        TextView button = new TextView(row.getContext());
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(15f);
        button.setGravity(Gravity.CENTER);
        int padding = AndroidUtils.dpToPx(row.getContext(), 10f);
        // Only vertical padding is set, so the tap target grows in height while the weights set
        // the width.
        button.setPadding(0, padding, 0, padding);
        // Width 0 with weight 1 on each button splits the row's width equally between them.
        row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setClickCancelBtn(View.OnClickListener listener) {
        cancelBtn.setOnClickListener(listener);
    }

    public void setClickOpenBtn(View.OnClickListener listener) {
        openBtn.setOnClickListener(listener);
    }
}
