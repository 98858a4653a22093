/*
 * Builds its views and wires each link's click once, in the constructor; setInfo then stores the
 * three URLs in fields that those handlers read only when clicked, so a later setInfo call changes
 * where the links lead without rewiring them. The listener is also read at click time, so it may
 * be set before or after setInfo, and with none set a click does nothing. Screen order follows
 * call order, because each new view is appended to its parent as it is made.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airmpoint.solitaire.cn.mi.R;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

/**
 * The six things an app's download ad must show: its name, developer and version on one line, and under them links
 * to its privacy policy, its permissions and its description, which reach the item click listener with their URLs.
 */
public class MimoTemplateSixElementsView extends LinearLayout {
    private final TextView infoView;
    private final TextView privacyView;
    private final TextView permissionView;
    private final TextView introductionView;
    private String privacyUrl;
    private String permissionUrl;
    private String introductionUrl;
    private ItemClickListener listener;

    public MimoTemplateSixElementsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The info line is the first child of this vertical layout; the three links share one
        // horizontal row added under it.
        infoView = text(context, this);
        LinearLayout links = new LinearLayout(context);
        addView(links);
        privacyView = text(context, links);
        privacyView.setText(R.string.mimo_reward_privacy);
        permissionView = text(context, links);
        permissionView.setText(R.string.mimo_reward_permission);
        introductionView = text(context, links);
        introductionView.setText(R.string.mimo_reward_introduction);
        // Passes the URL current at click time, which is null until setInfo has run.
        privacyView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPrivacyClick(v, privacyUrl);
            }
        });
        permissionView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPermissionClick(v, permissionUrl);
            }
        });
        introductionView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onIntroductionClick(v, introductionUrl);
            }
        });
    }

    private static TextView text(Context context, LinearLayout parent) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // Padding only on the right, which is what spaces the links apart in their row.
        view.setPadding(0, 0, AndroidUtils.dpToPx(8f), 0);
        parent.addView(view);
        return view;
    }

    // darkText: dark letters for a light background; white ones otherwise
    public void setInfo(String appName, String developer, String version, String privacyUrl, String permissionUrl,
                        String introductionUrl, boolean darkText) {
        this.privacyUrl = privacyUrl;
        this.permissionUrl = permissionUrl;
        this.introductionUrl = introductionUrl;
        StringBuilder info = new StringBuilder();
        for (String part : new String[]{appName, developer, version}) {
            if (!TextUtils.isEmpty(part)) {
                // The separator goes only between parts that are present: name "A", an empty
                // developer and version "1.0" give "A | 1.0"; all three empty give an empty line.
                info.append(info.length() == 0 ? "" : " | ").append(part);
            }
        }
        infoView.setText(info);
        // 0xCCFFFFFF is white at about 80% opacity, for a dark background.
        int color = darkText ? Color.DKGRAY : 0xCCFFFFFF;
        for (TextView view : new TextView[]{infoView, privacyView, permissionView, introductionView}) {
            view.setTextColor(color);
        }
        // A link whose URL is null or empty is GONE, so it takes no room and the links after it
        // close up.
        privacyView.setVisibility(TextUtils.isEmpty(privacyUrl) ? View.GONE : View.VISIBLE);
        permissionView.setVisibility(TextUtils.isEmpty(permissionUrl) ? View.GONE : View.VISIBLE);
        introductionView.setVisibility(TextUtils.isEmpty(introductionUrl) ? View.GONE : View.VISIBLE);
    }

    /**
     * Replaces any earlier listener; passing null makes the links do nothing.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onPrivacyClick(View view, String url);

        void onPermissionClick(View view, String url);

        void onIntroductionClick(View view, String url);
    }
}
