/*
 * Signs a player in through the Xiaomi game center SDK and keeps the last account as JSON in a
 * file under the app's files directory. The constructor loads that file into accountJson, or
 * builds a guest record with a random head index. Later steps read and rewrite that record. onLoad
 * reports isLoggedIn to the listener. onShow either replays the stored account or starts miLogin,
 * whose callback maps the result code to sendLoginResult or sendLoginFail and, on success,
 * persists the new record through saveAccount.
 */
package ads.xiaomi;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import ads.framework.AdsBase;
import ads.framework.ResultCallback;

public class XiaomiLogin extends AdsBase {

    /**
     * Size of the head-index range: a guest index is drawn from 0 to 22.
     */
    public static int headCount = 23;
    /**
     * Appended to the absolute path of getFilesDir, so the file sits in a gs subfolder that
     * saveAccount creates when it is missing.
     */
    public static String savePath = "/gs/_xiaomi_cn_act.sav";
    public static String openIdKey  = "openID";
    public static String authTokenKey  = "authToken";
    public static String nickNameKey  = "nickName";
    public static String headIndexKey  = "headIndex";
    public static String authTokenExpireKey  = "authTokenExpire";
    public static String logTag  = "AccountXiaomi";

    /**
     * Account record shared by the constructor, onShow, the login callback and saveAccount; it is
     * non-null once the constructor finishes.
     */
    public JSONObject accountJson = null;

    public XiaomiLogin(AppCompatActivity activity, ResultCallback callback) {
        super("xiaomi", activity, callback);

        // A missing or unparseable file gives null, so a fresh guest record is built instead; for
        // example, Math.random() of 0.5 gives head index (int) 11.5 = 11.
        this.accountJson = this.readAccountFile();
        if (this.accountJson == null) {
            this.accountJson = new JSONObject();
            try {
                this.accountJson.put(openIdKey, "");
                this.accountJson.put(authTokenKey, "");
                this.accountJson.put(nickNameKey, "Guest");
                this.accountJson.put(headIndexKey, (int)(Math.random() * headCount));
                // Expiry starts at the current time in epoch milliseconds; only a successful login
                // moves it 12 hours ahead.
                this.accountJson.put(authTokenExpireKey, (new Date()).getTime());
            } catch (Exception e) {}
        }
    }

    @Override
    public void onLoad() {
        listener.onDone(isLoggedIn());
    }

    public final boolean isLoggedIn() {
        return false;
    }

    @Override
    public void onShow() {
        // When isLoggedIn is true, the stored fields are replayed and the SDK is not called; a
        // missing field throws, the exception is swallowed, and no callback fires.
        if (isLoggedIn()) {
            try {
                this.sendLoginResult(
                        this.accountJson.getString(openIdKey),
                        this.accountJson.getString(authTokenKey),
                        this.accountJson.getString(nickNameKey),
                        this.accountJson.getInt(headIndexKey)
                );
            } catch (Exception e) {}
            return;
        }

        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                switch (code) {
                    case 0:
                        String uid = miAccountInfo.getUid();
                        String sessionId = miAccountInfo.getSessionId();
                        String nick = miAccountInfo.getNikename();
                        int head = 0;
                        try {
                            // The head index comes from the stored record, not from the SDK; if it
                            // is missing, getInt throws before the result is sent or saved, so the
                            // listener hears nothing.
                            head = accountJson.getInt(headIndexKey);
                            sendLoginResult(uid, sessionId, nick, head);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(new Date());
                            // Token expiry is set to now plus 12 hours, stored below as epoch
                            // milliseconds.
                            calendar.add(Calendar.HOUR, 12);

                            accountJson.put(openIdKey, uid);
                            accountJson.put(authTokenKey, sessionId);
                            accountJson.put(nickNameKey, nick);
                            accountJson.put(headIndexKey, head);
                            accountJson.put(authTokenExpireKey, calendar.getTime().getTime());
                            // Saving runs after the listener has already been told of success, so
                            // the reported result does not depend on the write.
                            saveAccount(accountJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // -12 is reported as a user cancel; any other code not listed becomes a
                    // generic login failure.
                    case -12:
                        Log.d(logTag, "doLogin cancel!");
                        sendLoginFail("fail: user cancel");
                        break;
                    case -18006:
                        // this result code is ignored
                        break;
                    default:
                        Log.d(logTag, "doLogin fail!");
                        sendLoginFail("fail: login");
                        break;
                }
            }
        });
    }

    public final void sendLoginResult(String uid, String sessionId, String nick, int head) {
        Log.d(logTag, "login: succ!");
        try {
            // Any exception here, including a failed package lookup, is swallowed, and then
            // onComplete is not called.
            PackageManager manager = activity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);

            JSONObject resp = new JSONObject();
            resp.put("msg", "succ");
            resp.put("unionid", uid);
            // Nick and head are packed into openid while the separate head and nick fields stay
            // empty; for example, uid 42, package a.b, nick Guest and head 7 give
            // xiaomi_cn:42:a.b:Guest:7.
            resp.put("openid", "xiaomi_cn:" + uid + ":" + info.packageName + ":" + nick + ":" + head);
            resp.put("idtoken", sessionId);
            resp.put("head", "");
            resp.put("nick", "");
            listener.onComplete(true, resp);
        } catch (Exception e) {}
    }

    /**
     * Sends a false completion that carries only the given message.
     */
    public final void sendLoginFail(String msg) {
        try {
            JSONObject resp = new JSONObject();
            resp.put("msg", msg);
            listener.onComplete(false, resp);
        } catch (Exception e) {}
    }

    public JSONObject readAccountFile() {
        // Same path that saveAccount writes to.
        String path = activity.getFilesDir().getAbsolutePath() + savePath;
        File file = new File(path);
        if (!file.exists()) return null;

        StringBuilder content = new StringBuilder();
        FileInputStream fin = null;
        InputStreamReader inread = null;
        BufferedReader br = null;
        String line = "";
        try {
            fin = new FileInputStream(file);
            inread = new InputStreamReader(fin);
            br = new BufferedReader(inread);
            // The first line is read before the loop, so lines are joined with newlines and no
            // trailing one; an empty file appends the text null, which fails to parse and returns
            // null.
            content.append(br.readLine());
            while ((line = br.readLine()) != null) {
                content.append("\n");
                content.append(line);
            }
            br.close();
            inread.close();
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (br != null) br.close();
                if (inread != null) inread.close();
                if (fin != null) fin.close();
            } catch (Exception e1) {}
            return null;
        }

        try {
            return new JSONObject(content.toString());
        } catch (Exception e) {}
        return null;
    }

    public void saveAccount(JSONObject account) {
        String data = account.toString();
        String path = activity.getFilesDir().getAbsolutePath() + savePath;
        File file = new File(path);

        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            // Creates the folder and file on the first save; an existing file is overwritten from
            // the start, because the stream is not opened in append mode.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            fileOutputStream = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            // Uses the platform default charset, the same one the InputStreamReader in
            // readAccountFile relies on.
            bufferedOutputStream.write(data.getBytes());

            bufferedOutputStream.close();
            fileOutputStream.close();
        } catch (Exception e) {
        } finally {
            try {
                if (bufferedOutputStream != null) bufferedOutputStream.close();
                if (fileOutputStream != null) fileOutputStream.close();
            } catch (Exception e) {}
        }
    }
}
