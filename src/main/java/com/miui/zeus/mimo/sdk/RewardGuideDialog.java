/*
 * Lays a dimmed guide over a reward ad's template, highlighting one target view and placing a
 * two-text hint view beside it. show picks the target, works out corner radii from the template's
 * button style, builds a GuideView through GuideBuilder and shows it. The guide's listener
 * forwards its shown and dismissed events to the stored callback. dismiss tears the guide down and
 * sends one final onDismiss.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplatePType;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardTemplateImgP1View;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardVideoMaskCView;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.guide.GuideBuilder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class RewardGuideDialog extends AbstractAdDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned only once show has found both a target and hint texts, so a show that stops early
     * leaves the listener with nothing to forward to.
     */
    private AdDialog.Callback callback;
    /**
     * At most one guide is held; a new show closes the previous guide first.
     */
    private GuideView guideView;

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1238, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.dismiss();
        // taken first: the guide view tells its listener, which would tell the callback a second time
        AdDialog.Callback pendingCallback = this.callback;
        // With the field already null, the listener's getCallback lookup finds nothing if the
        // guide's dismiss fires it, so onDismiss reaches the callback once.
        this.callback = null;
        if (this.guideView != null) {
            this.guideView.dismiss();
            this.guideView = null;
        }
        if (pendingCallback != null) {
            pendingCallback.onDismiss();
        }
    }

    /**
     * The anonymous listener reads the field through this accessor, so it sees the current value
     * and not one captured at show time.
     */
    public static AdDialog.Callback getCallback(RewardGuideDialog rewardGuideDialog) {
        return rewardGuideDialog.callback;
    }

    @Override
    public void show(Activity activity, BaseAdInfo baseAdInfo, MainPageTemplate mainTemplate, AdDialog.Callback callback) {
        View targetView;
        if (PatchProxy.proxy(new Object[]{activity, baseAdInfo, mainTemplate, callback}, this, changeQuickRedirect, false, 1237, new Class[]{Activity.class, BaseAdInfo.class, MainPageTemplate.class, AdDialog.Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base show runs even when an argument is null; in that case nothing more happens
        // here.
        super.show(activity, baseAdInfo, mainTemplate, callback);
        if (activity != null && baseAdInfo != null && mainTemplate != null) {
            // A null type from typeOf ends show without building a guide.
            RewardTemplatePType pType = RewardTemplatePType.typeOf(baseAdInfo);
            if (pType != null) {
                // The image template highlights its card layout; every other template highlights
                // its download view.
                if (mainTemplate instanceof RewardTemplateImgP1View) {
                    targetView = mainTemplate.getBRCardLayout();
                } else {
                    targetView = mainTemplate.getBRCardDownloadView();
                }
                if (targetView != null) {
                    // A null result skips the guide; otherwise entries 0 and 1 become the hint's
                    // two texts in createView.
                    String[] splitGuideToast = splitGuideToast(baseAdInfo);
                    if (splitGuideToast != null) {
                        // Done before the new callback is stored, so an onDismiss from the old
                        // guide still goes to the previous callback.
                        if (this.guideView != null) {
                            this.guideView.dismiss();
                            this.guideView = null;
                        }
                        this.callback = callback;
                        int downloadBtnCornerStyle = pType.getDownloadBtnCornerStyle();
                        int firstRadius = 0;
                        int secondRadius = 0;
                        int thirdRadius = 0;
                        int fourthRadius = 0;
                        // Style 0 rounds all four corners by 72.7dp (about 145px at density 2.0),
                        // style 2 rounds all four by 13.1dp, and any other style value leaves
                        // every corner square at 0.
                        if (downloadBtnCornerStyle == 0) {
                            firstRadius = AndroidUtils.dpToPx(activity, 72.7f);
                            secondRadius = firstRadius;
                            thirdRadius = firstRadius;
                            fourthRadius = firstRadius;
                        } else if (downloadBtnCornerStyle == 1) {
                            // Only the last two corners are rounded in this style.
                            thirdRadius = AndroidUtils.dpToPx(activity, 13.1f);
                            fourthRadius = thirdRadius;
                        } else if (downloadBtnCornerStyle == 2) {
                            firstRadius = AndroidUtils.dpToPx(activity, 13.1f);
                            secondRadius = firstRadius;
                            thirdRadius = firstRadius;
                            fourthRadius = firstRadius;
                        }
                        GuideBuilder guideBuilder = new GuideBuilder();
                        // Zero highlight padding together with the radii above keeps the highlight
                        // on the target's own bounds.
                        guideBuilder.setTargetView(targetView).setAlpha(150).setHighlightPadding(0).setOverlayTarget(true).setOutsideTouchable(true).setHighlightCorners(firstRadius, secondRadius, thirdRadius, fourthRadius).setAnimationId(0);
                        // Forwarding goes through getCallback, so once dismiss has cleared the
                        // field no further events reach the callback.
                        guideBuilder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override // com.miui.zeus.mimo.sdk.view.guide.GuideBuilder.OnVisibilityChangedListener
                            public void onDismiss() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1240, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                if (RewardGuideDialog.getCallback(RewardGuideDialog.this) != null) {
                                    RewardGuideDialog.getCallback(RewardGuideDialog.this).onDismiss();
                                }
                            }

                            @Override // com.miui.zeus.mimo.sdk.view.guide.GuideBuilder.OnVisibilityChangedListener
                            public void onShown() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1239, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                if (RewardGuideDialog.getCallback(RewardGuideDialog.this) != null) {
                                    RewardGuideDialog.getCallback(RewardGuideDialog.this).onShown();
                                }
                            }
                        });
                        // The placement numbers below are handed to GuideBuilder as they are;
                        // their units and meaning are set there.
                        guideBuilder.addViewFactory(new GuideViewFactory() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override // com.miui.zeus.mimo.sdk.GuideViewFactory
                            public int getAnchor() {
                                return 2;
                            }

                            @Override // com.miui.zeus.mimo.sdk.GuideViewFactory
                            public int getFitPosition() {
                                return 0;
                            }

                            @Override // com.miui.zeus.mimo.sdk.GuideViewFactory
                            public int getXOffset() {
                                return 0;
                            }

                            @Override // com.miui.zeus.mimo.sdk.GuideViewFactory
                            public int getYOffset() {
                                return 32;
                            }

                            @Override // com.miui.zeus.mimo.sdk.GuideViewFactory
                            public View createView(ViewGroup parent) {
                                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 1241, new Class[]{ViewGroup.class}, View.class);
                                if (proxy.isSupported) {
                                    return (View) proxy.result;
                                }
                                // The hint width is capped at the target's measured width, which
                                // is 0 if the target has not been measured yet.
                                RewardVideoMaskCView maskView = RewardVideoMaskCView.create(parent);
                                maskView.setTexts(splitGuideToast[0], splitGuideToast[1]);
                                maskView.setMaxWidth(targetView.getMeasuredWidth());
                                return maskView;
                            }
                        });
                        // The guide is stored before show so that a later dismiss or show can
                        // close it.
                        this.guideView = guideBuilder.create();
                        this.guideView.show(activity);
                    }
                }
            }
        }
    }
}
