/*
 * Shows a full-screen privacy popup and stores the user's agreement as a JSON file in the app's
 * files directory. Agreeing writes {"agreed":true}, notifies the callback and closes the popup,
 * while quitting finishes the activity and ends the process. The static readAgreement and
 * saveAgreement share privacyPath, and hasAgreed treats any readable JSON in that file as
 * agreement.
 */
package privacy.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.airmpoint.solitaire.cn.mi.R;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class PrivacyDialog extends PopupWindow {
    /**
     * Appended to getFilesDir(). It is static and not final, so changing it moves both reads and
     * writes.
     */
    public static String privacyPath = "/gs/_xiaomi_cn_privacy.sav";

    public Activity activity = null;
    public boolean allowQuit = true;
    public OnAgreeListener callback = null;

    public PrivacyDialog(Activity activity_, boolean allowQuit_, OnAgreeListener callback_) {
        // Focusable so the popup takes input focus while it is shown.
        super();
        setFocusable(true);
        activity = activity_;
        allowQuit = allowQuit_;
        callback = callback_;
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.page_privacy, null);
        setContentView(view);
        Point outSize = new Point();
        // The popup takes the full width and height reported by the default display.
        activity.getWindowManager().getDefaultDisplay().getSize(outSize);
        setWidth(outSize.x);
        setHeight(outSize.y);

        TextView textView = view.findViewById(R.id.textViewPrivacy);
        // enable scrolling
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());

        Button btnOk = view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failed save is swallowed. The callback still fires with true and the popup
                // closes, but hasAgreed will report false on the next check.
                try {
                    JSONObject privacyObj = new JSONObject();
                    privacyObj.put("agreed", true);
                    PrivacyDialog.saveAgreement(PrivacyDialog.this.activity, privacyObj);
                }
                catch (Exception e) {

                }
                if (PrivacyDialog.this.callback != null) PrivacyDialog.this.callback.onAgreed(true);
                PrivacyDialog.this.dismiss();
            }
        });

        Button btnQuit = view.findViewById(R.id.btnQuit);
        btnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivacyDialog.this.activity.finish();
                // Ends the whole process after finishing the activity.
                System.exit(0);
            }
        });
        // When quitting is not allowed, the button is collapsed to zero height and hidden. The
        // cast assumes the button sits in a LinearLayout.
        if (!allowQuit) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnQuit.getLayoutParams();
            layoutParams.height = 0;
            btnQuit.setLayoutParams(layoutParams);
            btnQuit.setVisibility(View.INVISIBLE);
        }
    }

    public void toggle(View holderView) {
        if (!isShowing()) {
            // Anchored at the top-left corner of holderView's window with no offset.
            this.showAtLocation(holderView, Gravity.START | Gravity.TOP, 0, 0);
        } else {
            this.dismiss();
        }
    }

    public static boolean hasAgreed(Activity activity) {
        // Only checks that the file exists and parses as JSON; the agreed value is not inspected.
        return readAgreement(activity) != null;
    }

    public static JSONObject readAgreement(Activity activity) {
        String fpath = activity.getFilesDir().getAbsolutePath() + privacyPath;
        File file = new File(fpath);
        // A missing file, a read error or unparsable content all yield null.
        if (!file.exists()) return null;

        StringBuilder content = new StringBuilder();

        // get agreement
        FileInputStream fin = null;
        InputStreamReader inr = null;
        BufferedReader buf = null;

        try {
            fin = new FileInputStream(file);
            inr = new InputStreamReader(fin);
            buf = new BufferedReader(inr);

            // Lines are rejoined with \n and no trailing newline, so a saved single-line JSON
            // string reads back unchanged.
            String line = buf.readLine();
            if (line != null) {
                content.append(line);
                while ((line = buf.readLine()) != null) {
                    content.append("\n").append(line);
                }
            }
            buf.close();
            inr.close();
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (buf != null) buf.close();
                if (inr != null) inr.close();
                if (fin != null) fin.close();
            } catch (Exception err) {
            }
            return null;
        }
        // close resource

        try {
            buf.close();
            inr.close();
            fin.close();
        } catch (Exception e) {
        }

        try {
            return new JSONObject(content.toString());
        }
        catch (Exception e) {
            return null;
        }
    }

    public static void saveAgreement(Activity activity, JSONObject obj) {
        // write JSONObject to file
        String content = obj.toString();
        String fpath = activity.getFilesDir().getAbsolutePath() + privacyPath;
        File file = new File(fpath);
        FileOutputStream fout = null;
        BufferedOutputStream out = null;
        try {
            // Creates parent directories on the first save. An existing file is overwritten, not
            // appended to.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            fout = new FileOutputStream(file);
            out = new BufferedOutputStream(fout);
            // The string's bytes use the platform default charset.
            out.write(content.getBytes());
            out.close();
            fout.close();
        }
        catch (Exception e) {
            // error, do nothing
        }
        finally {
            // close resource
            try {
                if (out != null) out.close();
                if (fout != null) fout.close();
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Told the user's choice, though the dialog only ever calls it with true.
     */
    public interface OnAgreeListener {
        void onAgreed(boolean agreed);
    }
}
