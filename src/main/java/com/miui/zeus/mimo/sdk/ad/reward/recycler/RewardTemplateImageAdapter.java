/*
 * Feeds a RecyclerView an endless run of picture cards built in code. Each position maps back onto
 * the URL list by remainder, so the list repeats without end. Each card stacks a rounded picture,
 * a dim cover and a white-edged border in one FrameLayout. Bind shows the border by the flag given
 * at construction and always hides the cover. Cards are spaced along the list's scrolling axis
 * only.
 */
package com.miui.zeus.mimo.sdk.ad.reward.recycler;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.RewardTemplateLayout;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

import java.util.List;

/**
 * The cards of the reward template's picture carousel: the pictures again and again without end, each card with a
 * border (shown on the current card) and a dim cover (shown on the others).
 */
public class RewardTemplateImageAdapter extends RecyclerView.Adapter<RewardTemplateImageAdapter.RecyclerTemplateViewHolder> {
    private final Context context;
    private final List<String> imageUrls;
    /**
     * Whether bound cards show their border; the same for every position.
     */
    private final boolean showBorder;

    public RewardTemplateImageAdapter(Context context, List<String> imageUrls, boolean showBorder) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.showBorder = showBorder;
    }

    @NonNull
    @Override
    public RecyclerTemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is cast to RecyclerView, and its layout manager's orientation decides on
        // which sides the spacing goes; any manager other than a vertical LinearLayoutManager
        // counts as horizontal.
        RecyclerView.LayoutManager layoutManager = ((RecyclerView) parent).getLayoutManager();
        boolean vertical = layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.VERTICAL;
        FrameLayout card = new FrameLayout(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        int spacing = RewardTemplateLayout.ITEM_SPACING;
        // Margins go only on the two sides along the scroll axis: horizontal gives left and right
        // ITEM_SPACING each, so two neighbours sit 2 × ITEM_SPACING apart; vertical does the same
        // with top and bottom.
        params.setMargins(vertical ? 0 : spacing, vertical ? spacing : 0, vertical ? 0 : spacing, vertical ? spacing : 0);
        card.setLayoutParams(params);
        return new RecyclerTemplateViewHolder(card);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerTemplateViewHolder holder, int position) {
        // Position wraps onto the list: with three URLs, position 7 loads 7 % 3 = 1, the second
        // picture. getItemCount is 0 for an empty list, so this never runs a modulo by zero.
        Glide.with(context).load(imageUrls.get(position % imageUrls.size())).into(holder.mImageView);
        holder.mBorderView.setVisibility(showBorder ? View.VISIBLE : View.GONE);
        // Reset on every bind, so a cover switched on for an earlier position does not carry over
        // to a recycled card.
        holder.mDimView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE items make the carousel endless in practice; a null or empty list
        // gives no items at all.
        return imageUrls == null || imageUrls.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    public static class RecyclerTemplateViewHolder extends RecyclerView.ViewHolder {
        public final ImageView mImageView;
        public final View mDimView;
        public final View mBorderView;

        /**
         * Children are added bottom to top: picture, then cover, then border, so the border's
         * stroke draws over both. All three share the 8dp radius.
         */
        RecyclerTemplateViewHolder(FrameLayout card) {
            super(card);
            Context context = card.getContext();
            int radius = AndroidUtils.dpToPx(8f);
            mImageView = new ImageView(context);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Clips the loaded picture to its rounded background's outline, cutting its corners to
            // the 8dp radius.
            mImageView.setClipToOutline(true);
            mImageView.setBackground(rounded(radius, Color.BLACK, 0));
            card.addView(mImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mDimView = new View(context);
            // Black at alpha 0x99, about 60% opaque, dimming the picture beneath.
            mDimView.setBackground(rounded(radius, 0x99000000, 0));
            card.addView(mDimView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mBorderView = new View(context);
            // A transparent fill with a 2dp white stroke, so only the edge draws.
            mBorderView.setBackground(rounded(radius, Color.TRANSPARENT, AndroidUtils.dpToPx(2f)));
            card.addView(mBorderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        private static GradientDrawable rounded(int radius, int color, int stroke) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(radius);
            drawable.setColor(color);
            // A stroke of 0 or less means no edge; the picture and the cover pass 0.
            if (stroke > 0) {
                drawable.setStroke(stroke, Color.WHITE);
            }
            return drawable;
        }
    }
}
