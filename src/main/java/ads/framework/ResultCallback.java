/*
 * Reports a success flag, either alone or with accompanying JSON data.
 */
package ads.framework;

import org.json.JSONObject;

public interface ResultCallback {
    void onDone(boolean result);
    void onComplete(boolean result, JSONObject data);
}
