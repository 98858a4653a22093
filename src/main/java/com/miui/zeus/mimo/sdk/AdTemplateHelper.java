/*
 * Static predicates that classify a BaseAdInfo by its video and template attributes, each
 * returning a neutral answer (false or null) for a null ad. The interstitial and reward template
 * types do the detailed classification; these helpers only combine their results.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateEType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplatePType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.string.codec.StringDecoder;

public class AdTemplateHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Tri-state string: "true" for a fast-mode video, "false" for any other video ad with a
     * non-empty URL, null otherwise. The fast-mode check comes first, so a fast-mode ad yields
     * "true" even without a video URL.
     */
    public static String getFastModeVideoFlag(BaseAdInfo baseAdInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{baseAdInfo}, null, changeQuickRedirect, true, 2511, new Class[]{BaseAdInfo.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (baseAdInfo == null) {
            return null;
        } else {
            if (baseAdInfo.isFastModeVideo()) {
                return String.valueOf(true);
            }
            if (!baseAdInfo.isVideoAd() || TextUtils.isEmpty(baseAdInfo.getVideoUrl())) {
                return null;
            }
            return String.valueOf(false);
        }
    }

    /**
     * Delegates to the ad's interstitial template type; reward templates play no part in this
     * answer.
     */
    public static boolean isFullScreenVideo(BaseAdInfo baseAdInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{baseAdInfo}, null, changeQuickRedirect, true, 2508, new Class[]{BaseAdInfo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (baseAdInfo == null) {
            return false;
        } else {
            return InterstitialTemplateType.typeOf(baseAdInfo).isFullScreenInterstitialVideo();
        }
    }

    /**
     * True only when the ad uses the new reward style, its P type resolves, and that type's E type
     * asks for a blurred video frame bitmap; any missing link returns false.
     */
    public static boolean isBlurredRewardStyle(BaseAdInfo baseAdInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{baseAdInfo}, null, changeQuickRedirect, true, 2510, new Class[]{BaseAdInfo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (baseAdInfo == null || !RewardTemplatePType.isNewStyle(baseAdInfo)) {
            return false;
        } else {
            RewardTemplatePType pType = RewardTemplatePType.typeOf(baseAdInfo);
            if (pType == null) {
                return false;
            }
            RewardTemplateEType rewardTemplateEType = pType.getRewardTemplateEType(baseAdInfo);
            if (rewardTemplateEType == null || !rewardTemplateEType.isBlurVideoFrameBitmap()) {
                return false;
            }
            return true;
        }
    }

    public static boolean isSpecialTemplate(BaseAdInfo baseAdInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{baseAdInfo}, null, changeQuickRedirect, true, 2509, new Class[]{BaseAdInfo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (baseAdInfo == null) {
            return false;
        } else {
            String templateType = baseAdInfo.getTemplateType();
            // True only for a non-empty template type exactly equal to one decoded constant; the
            // empty check keeps a null or blank type from matching.
            if (TextUtils.isEmpty(templateType) || !TextUtils.equals(templateType, StringDecoder.decode(new byte[]{}, ""))) {
                return false;
            }
            return true;
        }
    }
}
