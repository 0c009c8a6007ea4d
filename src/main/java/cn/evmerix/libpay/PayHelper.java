package cn.evmerix.libpay;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Opens Alipay or WeChat Pay for an order the backend has created. This build carries neither
 * payment SDK, so nothing is ever paid: every request is answered as failed with a toast, and
 * {@link cn.evmerix.libpay.event.PaySuccessEvent} is never posted.
 */
public class PayHelper {
    private final Context mContext;

    /**
     * @param wxAppId the WeChat app id the WeChat Pay request would be signed for
     */
    public PayHelper(Activity activity, Context context, String wxAppId) {
        mContext = context;
    }

    public void openWechatPay(JSONObject payInfo) {
        fail("微信");
    }

    public void openAlipay(String orderInfo) {
        fail("支付宝");
    }

    private void fail(String channel) {
        Toast.makeText(mContext, channel + "支付失败：支付服务不可用", Toast.LENGTH_SHORT).show();
    }
}
