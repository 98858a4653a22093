/*
 * Runs a purchase through the MiCommplatform SDK. pay first logs the user in, then on success
 * starts a one-item payment under a fresh order id and maps the SDK result codes onto listener
 * results. The ready and initialized flags gate pay, and the constructor sets both through
 * markReady, so pay proceeds unless ready is later cleared.
 */
package ads.xiaomi;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

import org.json.JSONObject;

import ads.framework.AdsResultListener;
import ads.framework.GameSdkBase;

public class XiaomiPayment extends GameSdkBase {

    public boolean ready = false;
    public boolean initialized = false;

    public XiaomiPayment(Activity activity, AdsResultListener listener) {
        super("xiaomi", activity, listener);
        ready = false;
        initialized = false;
        markReady();
    }

    /**
     * Accepts data but does nothing with it, replacing the throwing base version.
     */
    @Override
    public void onData(JSONObject data) {

    }

    @Override
    public void pay(final String productCode, String payload) {
        // When not ready, the first such call marks the object ready but still reports "fail: env
        // not ready", so only a later call reaches login.
        if (!ready) {
            if (!initialized) markReady();
            listener.onResult(productCode, false, "fail: env not ready");
            return;
        }
        MiCommplatform.getInstance().miLogin(this.activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                switch (code) {
                    case 0:
                        // 登录成功
                        String cpOrderId = UUID.randomUUID().toString().replaceAll("-", "");
                        MiBuyInfo miBuyInfo = buildInfo(cpOrderId, productCode);
                        MiCommplatform miCommplatform= MiCommplatform.getInstance();
                        miCommplatform.miUniPay(XiaomiPayment.this.activity,miBuyInfo,new OnPayProcessListener(){
                            @Override
                            public void finishPayProcess(int code) {
                                switch (code){
                                    case 0:
                                        listener.onResult(productCode, true, "succ");
                                        break;
                                    // This code reports nothing, so the caller gets no onResult
                                    // for it.
                                    case -18006:
                                        break;
                                    // Reported as success, the same as code 0.
                                    case -18005:
                                        listener.onResult(productCode, true, "succ");
                                        break;
                                    case -18004:
                                        listener.onResult(productCode, false, "fail: user cancel");
                                        break;
                                    // Falls through, along with every unlisted code, to a generic
                                    // payment failure.
                                    case -18003:
                                    default:
                                        listener.onResult(productCode, false, "fail: pay");
                                }
                            }
                        });
                        break;
                    // A -12 login result is reported as a user cancel, like -18004 from payment.
                    case -12:
                        // 取消登录
                        listener.onResult(productCode, false, "fail: user cancel");
                        break;
                    default:
                        listener.onResult(productCode, false, "fail: login");
                        break;
                }
            }
        });
    }

    /**
     * Builds the purchase request for one unit of the product under the given order id.
     */
    public final MiBuyInfo buildInfo (String cpOrderId, String productCode) {
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(cpOrderId);
        miBuyInfo.setProductCode(productCode);
        miBuyInfo.setCount(1);//设置购买数量
        return miBuyInfo;
    }

    public final void markReady() {
        initialized = true;
        ready = true;
    }
}
