/*
 * Receives a result for a product type with a success flag and message.
 */
package ads.framework;

public interface AdsResultListener {
    void onResult(String ptype, boolean result, String msg);
}
