/*
 * Background thread that sends a bind request body to a given server URL with HTTP PUT and parses
 * the JSON reply into a ResultBean with Gson. On success it copies the returned user and
 * organisation fields into the shared OTPDataBean. It reports to MainFragment through its handler:
 * message 1 carries the filled bean under "otpDataBean", and any failure sends an empty message 0.
 * The caller builds the body and starts the thread.
 */
package app.otp.handlers;

import android.os.Bundle;
import android.os.Message;

import net.cyvanix.otp.MainFragment;
import net.cyvanix.otp.util.OTPDataBean;
import net.cyvanix.otp.util.ResultBean;

import app.core.HttpUtil;
import com.google.gson.Gson;

public final class BindNewThread extends Thread {

    public final OTPDataBean bean;
    public final String brand;
    public final MainFragment fragment;
    public final String serverUrl;
    public final String requestBody;
    public final String equipmentSn;

    /**
     * The last two strings are the device id and brand, in that order; they are stored on the bean
     * only after a successful reply.
     */
    public BindNewThread(MainFragment mainFragment, String serverUrl2, String requestBody2, OTPDataBean oTPDataBean, String str, String str2) {
        this.fragment = mainFragment;
        this.serverUrl = serverUrl2;
        this.requestBody = requestBody2;
        this.bean = oTPDataBean;
        this.equipmentSn = str;
        this.brand = str2;
    }

    @Override
    public final void run() {
        String httpPut;
        try {
            httpPut = HttpUtil.httpPut(this.serverUrl, this.requestBody);
        } catch (Exception e) {
            e.printStackTrace();
            httpPut = null;
        } catch (Throwable th) {
            this.fragment.handler.sendEmptyMessage(0);
            throw th;
        }
        // A failed request leaves the reply null and falls through to message 0, as does a null
        // bean.
        if (this.bean != null && httpPut != null) {
            Gson gsonHelper = new Gson();
            ResultBean resultBean = gsonHelper.fromJson(httpPut, ResultBean.class);
            // Only code 0 together with a data object counts as success; any other code or a
            // missing data block ends in message 0.
            if (resultBean != null && resultBean.code == 0) {
                ResultBean.Data data = resultBean.data;
                if (data != null) {
                    this.bean.userKey = data.userKey;
                    this.bean.userImage = data.userImage;
                    this.bean.userNameTitle = data.userNameTitle;
                    this.bean.userName = data.userName;
                    this.bean.orgNameTitle = data.orgNameTitle;
                    this.bean.orgName = data.orgName;
                    this.bean.timeUrl = data.timeUrl;
                    this.bean.bindUrl = data.bindUrl;
                    this.bean.msg = resultBean.msg;
                    // Device id and brand come from the caller, not from the server reply.
                    this.bean.equipmentSn = this.equipmentSn;
                    this.bean.brand = this.brand;

                    Message obtain = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("otpDataBean", this.bean);
                    obtain.setData(bundle);
                    obtain.what = 1;
                    this.fragment.handler.sendMessage(obtain);
                    return;
                }
            }
        }
        // Reached on every path that did not send message 1.
        this.fragment.handler.sendEmptyMessage(0);
    }
}
