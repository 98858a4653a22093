/*
 * Turns a list of screenshot URLs into one card each, loading each one with Glide straight into
 * the card view. The mode given at construction only picks the card's shape. Mode 2 makes portrait
 * cards sized from their height; any other mode makes landscape cards sized from their width.
 */
package com.miui.zeus.mimo.sdk.ad.reward.recycler;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The screenshot cards of the reward end page, one a screenshot. Mode 0 and 1: landscape screenshots on an upright
 * and on a sideways screen; mode 2: portrait screenshots.
 */
public class RewardTemplateRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<String> screenshots;
    private final int mode;

    public RewardTemplateRecyclerAdapter(Context context, List<String> screenshots, int mode) {
        this.context = context;
        this.screenshots = screenshots;
        this.mode = mode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RewardTemplateRecyclerItemView card = new RewardTemplateRecyclerItemView(context, mode == 2);
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract; the card is
        // reached later through itemView.
        return new RecyclerView.ViewHolder(card) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Glide.with(context).load(screenshots.get(position)).into((RewardTemplateRecyclerItemView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        // One item per screenshot, with no repeats; the list must not be null.
        return screenshots.size();
    }
}
