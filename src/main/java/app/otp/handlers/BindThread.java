/*
 * Background thread that posts a bind request body with HTTP POST to the server URL held in the
 * OTPDataBean and parses the JSON reply into a ResultBean with Gson. On success it copies the
 * returned user and organisation fields into that same bean. It reports to MainFragment's handler:
 * message 1 carries the bean under "otpDataBean", and any failure sends empty message 0. The bean
 * must already carry serverUrl when the thread starts.
 */
package app.otp.handlers;

import android.os.Bundle;
import android.os.Message;

import net.cyvanix.otp.MainFragment;
import net.cyvanix.otp.util.OTPDataBean;
import net.cyvanix.otp.util.ResultBean;

import app.core.HttpUtil;
import com.google.gson.Gson;

public final class BindThread extends Thread {

    public final OTPDataBean bean;
    public final String brand;
    public final MainFragment fragment;
    public final String requestBody;
    public final String equipmentSn;

    /**
     * The three strings are the JSON request body, the device id and the brand, in that order.
     */
    public BindThread(MainFragment mainFragment, OTPDataBean oTPDataBean, String str, String str2, String str3) {
        this.fragment = mainFragment;
        this.bean = oTPDataBean;
        this.requestBody = str;
        this.equipmentSn = str2;
        this.brand = str3;
    }

    @Override
    public final void run() {
        String httpPost;
        try {
            httpPost = HttpUtil.httpPost(this.bean.serverUrl, this.requestBody);
        } catch (Exception e) {
            e.printStackTrace();
            httpPost = null;
        } catch (Throwable th) {
            // Throwables that are not Exceptions still send message 0 before propagating.
            this.fragment.handler.sendEmptyMessage(0);
            throw th;
        }
        if (this.bean != null && httpPost != null) {
            Gson gsonHelper = new Gson();
            ResultBean resultBean = gsonHelper.fromJson(httpPost, ResultBean.class);
            // Only code 0 with a data object counts as success; any other reply ends in message 0.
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

                    // Device id and brand come from the caller, not from the server.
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
        // Reached on every path that did not send message 1, including a failed request.
        this.fragment.handler.sendEmptyMessage(0);
    }
}
