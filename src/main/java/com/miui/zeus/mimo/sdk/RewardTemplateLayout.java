/*
 * Image carousel for a reward template. bindData builds a RecyclerView of image cards with a
 * snapping layout manager and a page indicator, places them by mode and screen orientation, and
 * starts a task that advances one card every three seconds. A scroll listener keeps the indicator
 * in step and moves the highlight (border shown, dim hidden) to the leading card. The RecyclerView
 * exists only after bindData receives a non-empty list. The self-reposting task runs until
 * stopAutoScroll or destroy removes it.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.ad.reward.recycler.RewardTemplateImageAdapter;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.card.CardStyle2LayoutManager;

import java.util.List;

import mimo_1011.strings.codec.StringDecoder;

public class RewardTemplateLayout extends EventRecordRelativeLayout {

    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Spacing in pixels, subtracted twice in each card-size formula below.
     */
    public final static int ITEM_SPACING = AndroidUtils.dpToPx(3.5f);
    private final int mItemMargin = AndroidUtils.dpToPx(12);
    public static int sOrientation = 1;
    private RecyclerView mRecyclerView;
    private RewardTemplateImageAdapter mAdapter;
    public static int sLastPosition = 0;
    /**
     * A value of 1 selects layoutSideIndicator; any other value selects layoutTopIndicator. It is
     * set only by the (Context, int) constructor and otherwise stays 0.
     */
    private int mMode;
    private List<String> mImageUrls;
    /**
     * Becomes true on the first DRAGGING or SETTLING event and false again at IDLE, so the overlay
     * swap in the moving branch runs once per scroll.
     */
    private boolean mScrolling = false;
    private BaseAdInfo mAdInfo;

    // Scrolls to the next card every three seconds
    private final Runnable mAutoScrollTask = new Runnable() {
        public void run() {
            // Null after destroy. Returning here also ends the loop, because nothing is re-posted.
            if (mRecyclerView == null) {
                return;
            }

            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int first = layoutManager.findFirstVisibleItemPosition();

            // Targets one past the first visible item. Example: first visible 4 scrolls to 5. With
            // nothing visible, first is RecyclerView.NO_POSITION (-1), which gives 0.
            int next = 1 + first;
            next = (next > Integer.MAX_VALUE - 1) ? 0 : next;

            String message = StringDecoder.decode(new byte[]{}, "") + next;
            Log.d(StringDecoder.decode(new byte[]{}, ""), message);
            mRecyclerView.smoothScrollToPosition(next);
            // Re-posts itself on the RecyclerView's queue, which is why removeCallbacks on that
            // view is the only way to stop it.
            mRecyclerView.postDelayed(this, 3000);
        }
    };

    public RewardTemplateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardTemplateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    public RewardTemplateLayout(Context context, int mode) {
        // The chained constructors run init before mMode is assigned. mMode is read only later, in
        // bindData.
        this(context, null);
        mMode = mode;
    }

    /**
     * Each call creates a new RecyclerView and indicator and adds them to this layout. A null or
     * empty list only cancels pending auto-scrolls and builds nothing, so mRecyclerView may stay
     * null.
     */
    public void bindData(List<String> imageUrls, int orientation) {
        mImageUrls = imageUrls;
        if (null == imageUrls || imageUrls.isEmpty()) {
            stopAutoScroll();
            return;
        }
        mRecyclerView = new RecyclerView(getContext());
        mRecyclerView.setId(View.generateViewId());
        mAdapter = new RewardTemplateImageAdapter(getContext(), mImageUrls, false);

        MimoTemplatePagerIndicatorView indicator = new MimoTemplatePagerIndicatorView(getContext());
        indicator.setVisibility(VISIBLE);
        // One dot per image, starting on page 0.
        indicator.setPageCount(mImageUrls.size(), 0);
        indicator.setDotSize(15.2f, 6.5f);
        // Both layout methods also attach the layout manager, adapter and snap helper, which the
        // layoutManager lookup below depends on.
        if (mMode == 1) {
            layoutSideIndicator(orientation, indicator);
        } else {
            layoutTopIndicator(orientation, indicator);
        }

        // The first advance fires three seconds after binding.
        startAutoScroll();
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }

        // Fetched once after the layout method has set the manager. The listener reuses it for
        // view lookups instead of asking the RecyclerView each time.
        LinearLayoutManager layoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    // The modulo maps the position onto a dot. Example: position 7 with 3 images
                    // selects dot 1.
                    indicator.setCurrentPosition(firstPosition % mImageUrls.size());
                    if (isScrolling()) {
                        setScrolling(RewardTemplateLayout.this, false);
                    }

                    if (layoutManager == null) {
                        return;
                    }
                    // The leading card loses its dim overlay and shows its border, and every other
                    // visible card is dimmed.
                    View firstChildView = layoutManager.findViewByPosition(firstPosition);
                    RewardTemplateImageAdapter.RecyclerTemplateViewHolder firstHolder = findHolder(firstChildView);
                    if (firstHolder == null) {
                        return;
                    }
                    if (firstChildView != null) {
                        firstHolder.mDimView.setVisibility(View.GONE);
                        firstHolder.mBorderView.setVisibility(View.VISIBLE);
                    }

                    // Only the dim overlay is set here. Borders on the other cards are left as the
                    // moving branch set them.
                    for (int i = firstPosition; i <= layoutManager.findLastVisibleItemPosition(); i++) {
                        if (i == firstPosition) {
                            continue;
                        }
                        View childView = layoutManager.findViewByPosition(i);
                        if (childView == null || findHolder(childView) == null) {
                            continue;
                        }
                        RewardTemplateImageAdapter.RecyclerTemplateViewHolder holder = findHolder(childView);
                        holder.mDimView.setVisibility(View.VISIBLE);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // DRAGGING and SETTLING can both arrive during one motion. The mScrolling
                    // guard lets only the first of them act until the next IDLE.
                    if (isScrolling()) {
                        return;
                    }
                    setScrolling(RewardTemplateLayout.this, true);
                    if (layoutManager == null) {
                        return;
                    }

                    // While moving, the current card is dimmed and loses its border, and the next
                    // card is highlighted ahead of time, so the highlight leads the motion.
                    int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    View firstChildView = layoutManager.findViewByPosition(firstPosition);
                    RewardTemplateImageAdapter.RecyclerTemplateViewHolder firstHolder = findHolder(firstChildView);
                    if (firstChildView != null && firstHolder != null) {
                        firstHolder.mDimView.setVisibility(View.VISIBLE);
                        firstHolder.mBorderView.setVisibility(View.GONE);
                    }

                    View nextChildView = layoutManager.findViewByPosition(firstPosition + 1);
                    RewardTemplateImageAdapter.RecyclerTemplateViewHolder nextHolder = findHolder(nextChildView);
                    if (nextChildView != null && nextHolder != null) {
                        nextHolder.mBorderView.setVisibility(View.VISIBLE);
                        nextHolder.mDimView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Static setter that takes the instance and returns the value it stored.
     */
    public static boolean setScrolling(RewardTemplateLayout rewardTemplateLayout, boolean scrolling) {
        rewardTemplateLayout.mScrolling = scrolling;
        return scrolling;
    }

    /**
     * Returns null instead of throwing when the lookup or the cast fails, for example with a null
     * view, a view that is not a child of this RecyclerView, or a holder of another type.
     */
    private RewardTemplateImageAdapter.RecyclerTemplateViewHolder findHolder(View view) {
        try {
            RewardTemplateImageAdapter.RecyclerTemplateViewHolder holder = (RewardTemplateImageAdapter.RecyclerTemplateViewHolder)
                    mRecyclerView.getChildViewHolder(view);
            return holder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void layoutSideIndicator(int orientation, MimoTemplatePagerIndicatorView indicator) {
        // Width is forced to the longer screen side and height to the shorter, so the formulas
        // give the same result in either rotation.
        int width = AndroidUtils.getScreenWidth(getContext());
        int height = AndroidUtils.getScreenHeight((getContext()));
        if (AndroidUtils.getScreenWidth(getContext()) < AndroidUtils.getScreenHeight(getContext())) {
            // make width the longer side
            width = AndroidUtils.getScreenHeight(getContext());
            height = AndroidUtils.getScreenWidth(getContext());
        }

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // cards of 1066 * 600, centered vertically through the padding
            int padding = (int) (width * 0.045299146f);
            // Example with width 2340, height 1080 and ITEM_SPACING 10: padding is 106, card
            // height is (1380.6 - 212 - 20) / 1066 * 600 ≈ 646.5, and top is (1080 - 646.5) / 2 =
            // 216. That centres one card in the short side.
            int top = (int) ((height - ((width * .59f - padding * 2 - ITEM_SPACING * 2) / 1066f * 600f)) / 2);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(padding, 0, padding, 0);
            mRecyclerView.setPadding(0, top, 0, top);
            // Turning off clipping lets neighbouring cards draw into the padding, so they show at
            // the edges.
            mRecyclerView.setClipToPadding(false);
            addView(mRecyclerView, lp);
            indicator.setOrientation(false);
            RelativeLayout.LayoutParams lpIndicator = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpIndicator.addRule(RelativeLayout.CENTER_VERTICAL);
            lpIndicator.addRule(RelativeLayout.ALIGN_PARENT_END);
            lpIndicator.leftMargin = AndroidUtils.dpToPx(21.8f);
            lpIndicator.rightMargin = AndroidUtils.dpToPx(10.1f);
            addView(indicator, lpIndicator);
            // In portrait side mode the cards scroll vertically.
            mRecyclerView.setLayoutManager(new CardStyle2LayoutManager(mRecyclerView, LinearLayoutManager.VERTICAL));
            mRecyclerView.setAdapter(mAdapter);
            // The snap helper settles each fling on a single card.
            new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        } else {
            // cards of 853 * 480, centered horizontally through the padding
            int paddingTop = (int) (height * 0.10462963f);
            int paddingStart = (int) (width * 0.0982906f);
            int paddingEnd = (int) (width * 0.054700855f);
            // The side padding centres one card: take 59% of the long side, subtract both margins,
            // the card width ((height - 2 * paddingTop) * 480 / 853), and twice the spacing, then
            // halve. The cast happens before the integer halving. Example with 2340×1080 and
            // spacing 10: paddingTop is 113, start is 230, end is 128, card width ≈ 480.6, and the
            // result is (int) 522.0 / 2 = 261.
            int padding = (int) (width * .59f - paddingStart - paddingEnd - (height - paddingTop * 2f) / 853f * 480f - ITEM_SPACING * 2) / 2;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(CENTER_HORIZONTAL);
            lp.setMargins(paddingStart, paddingTop, paddingEnd, paddingTop);
            mRecyclerView.setClipToPadding(false);
            addView(mRecyclerView, lp);

            RelativeLayout.LayoutParams lpIndicator = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpIndicator.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lpIndicator.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lpIndicator.bottomMargin = AndroidUtils.dpToPx(17f);
            addView(indicator, lpIndicator);

            mRecyclerView.setPadding(padding, 0, padding, 0);
            mRecyclerView.setLayoutManager(new CardStyle2LayoutManager(mRecyclerView, LinearLayoutManager.HORIZONTAL));
            mRecyclerView.setAdapter(mAdapter);
            new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        }

    }

    private void layoutTopIndicator(int orientation, MimoTemplatePagerIndicatorView indicator) {
        int width = AndroidUtils.getScreenWidth(getContext());
        int height = AndroidUtils.getScreenHeight((getContext()));
        // Width is forced to the shorter screen side here, the opposite of the side layout.
        if (width > height) {
            // make width the shorter side
            width = AndroidUtils.getScreenHeight(getContext());
            height = AndroidUtils.getScreenWidth(getContext());
        }

        int paddingStart = AndroidUtils.dpToPx(55f);
        // Example: 2340 / 1080 ≈ 2.17 is not below 1.9, so the 55dp start padding is kept. Screens
        // with a ratio below 1.9 get 75dp.
        if ((height / (float) width) < 1.9f) {
            paddingStart = AndroidUtils.dpToPx(75f);
        }
        int cardHeight = (int) ((width - paddingStart * 2 - ITEM_SPACING * 2) / 736f * 1308f);
        int paddingTop = (int) (height * 0.16239317f);
        // Portrait replaces all three defaults: 41dp padding, an 853×480 card ratio, and a top
        // margin of about 27% of the long side (2340 gives 642).
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            paddingStart = AndroidUtils.dpToPx(41f);
            cardHeight = (int) ((width - paddingStart * 2 - ITEM_SPACING * 2f) / 853f * 480f);
            paddingTop = (int) (height * 0.274359f);
        }
        // The RecyclerView gets a fixed box of the short side by the card height, so only one row
        // of cards fits.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, cardHeight);
        lp.addRule(CENTER_HORIZONTAL);
        lp.setMargins(0, paddingTop, 0, 0);
        addView(mRecyclerView, lp);
        mRecyclerView.setPadding(paddingStart, 0, paddingStart, 0);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setLayoutManager(new CardStyle2LayoutManager(mRecyclerView, LinearLayoutManager.HORIZONTAL));
        mRecyclerView.setAdapter(mAdapter);
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);

        RelativeLayout.LayoutParams lpIndicator = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpIndicator.addRule(CENTER_HORIZONTAL);
        // BELOW relies on the id generated in bindData.
        lpIndicator.addRule(BELOW, mRecyclerView.getId());
        lpIndicator.topMargin = AndroidUtils.dpToPx(17f);
        addView(indicator, lpIndicator);
    }

    private void startAutoScroll() {
        // Each call queues another copy of the task. removeCallbacks in stopAutoScroll removes
        // every queued copy.
        mRecyclerView.postDelayed(mAutoScrollTask, 3000);
    }

    public void stopAutoScroll() {
        // Does nothing before bindData has built a RecyclerView.
        if (mRecyclerView != null) {
            mRecyclerView.removeCallbacks(mAutoScrollTask);
        }
    }

    public void destroy() {
        stopAutoScroll();
        if (null != mRecyclerView) {
            // Detaches the adapter before the field is cleared, so the task, if it still ran,
            // would find null and stop.
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }
    }

    private boolean isScrolling() {
        return mScrolling;
    }

    private RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = mItemMargin;
                outRect.right = mItemMargin;
            }
        };
    }
}
