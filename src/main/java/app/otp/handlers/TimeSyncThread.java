/*
 * Fetches the server time from bean.timeUrl on its own thread for TimeFragment. Message 1 reports
 * success. Message 0 reports a null body, an exception, or a result that is missing, has a
 * non-zero code, or has data equal to 0.
 */
package app.otp.handlers;

import app.core.HttpUtil;
import com.google.gson.Gson;
import net.cyvanix.otp.TimeFragment;
import net.cyvanix.otp.util.OTPDataBean;
import net.cyvanix.otp.util.ResultTimeBean;

public final class TimeSyncThread extends Thread {

    public final TimeFragment fragment;
    public final OTPDataBean bean;

    public TimeSyncThread(TimeFragment fragment, OTPDataBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public final void run() {

        String json = null;
        try {

            // 通信
            json = HttpUtil.httpGet(bean.timeUrl);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // 失败
            if (json == null) {
                fragment.handler.sendEmptyMessage(0);
            }
        }
        if (json == null) {
            return;
        }

        if (bean != null && json != null) {

            // 接收消息
            ResultTimeBean result = new Gson().fromJson(json, ResultTimeBean.class);
            if (result != null && result.code == 0 && result.data != 0) {

                // 成功
                fragment.serverTime = result.data;
                fragment.localTime = System.currentTimeMillis();
                fragment.handler.sendEmptyMessage(1);
                return;
            }

        }

        // 失败
        fragment.handler.sendEmptyMessage(0);
    }
}
