/*
 * Callback interface that XiaomiWebPage fires when it receives a show_privacy_page event.
 */
package ads.xiaomi;

public interface PrivacyPageListener {
    void onShowPrivacyPage();
}
