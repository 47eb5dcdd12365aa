/*
 * Posts requestBody to url on its own thread and reports, through the MainFragment's handler, each
 * address the server marks false. The response data is a map keyed by address. Every false entry
 * produces its own message 40 with the address as obj, and true entries send nothing. A null body,
 * an exception, or a non-zero code ends the run with no message.
 */
package app.otp.handlers;

import android.os.Message;

import app.core.HttpUtil;
import com.google.gson.Gson;

import net.cyvanix.otp.MainFragment;
import net.cyvanix.otp.util.ResultOtpBean;

public final class StatusCheckThread extends Thread {

    public final MainFragment fragment;

    public final String url;
    public final String requestBody;

    public StatusCheckThread(MainFragment fragment, String url, String requestBody) {
        this.fragment = fragment;
        this.url = url;
        this.requestBody = requestBody;
    }

    @Override
    public final void run() {

        String json;
        try {

            // 通信
            json = HttpUtil.httpPost(url, requestBody);
            if (json == null) {
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // 接收消息
        ResultOtpBean result = new Gson().fromJson(json, ResultOtpBean.class);
        if (result != null && result.code == 0 && result.data != null) {

            // 成功
            for (String address : result.data.keySet()) {

                boolean value = result.data.get(address);
                if (!value) {

                    Message message = Message.obtain();
                    message.obj = address;
                    message.what = 40;
                    fragment.handler.sendMessage(message);
                }
            }
        }
    }
}
