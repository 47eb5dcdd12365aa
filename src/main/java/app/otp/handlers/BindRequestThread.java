/*
 * Runs a DELETE request to bean.bindUrl with the query on its own thread and reports the outcome
 * to the MainFragment's handler. A null body or any exception during the request sends message 21.
 * A parsed ResultBean with code 0 sends message 20, with clientId in the bundle under
 * "unbundle_client". Any other result also sends 21.
 */
package app.otp.handlers;

import android.os.Bundle;
import android.os.Message;

import app.core.HttpUtil;
import com.google.gson.Gson;
import net.cyvanix.otp.MainFragment;
import net.cyvanix.otp.util.OTPDataBean;
import net.cyvanix.otp.util.ResultBean;

public final class BindRequestThread extends Thread {

    public final MainFragment fragment;

    public final OTPDataBean bean;
    public final String query;
    public final int clientId;

    public BindRequestThread(MainFragment fragment, OTPDataBean bean, String query, int clientId) {
        this.fragment = fragment;
        this.bean = bean;
        this.query = query;
        this.clientId = clientId;
    }

    @Override
    public final void run() {

        String json = null;
        try {

            // 通信
            json = HttpUtil.httpDelete(bean.bindUrl, query);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // 失败
            if (json == null) {
                // The message is sent from finally so that a thrown exception and a null body are
                // reported the same way, and the check below then ends the run before parsing.
                fragment.handler.sendEmptyMessage(21);
            }
        }
        if (json == null) {
            return;
        }

        // 接收消息
        Gson gson = new Gson();
        ResultBean result = gson.fromJson(json, ResultBean.class);
        if (result != null && result.code == 0) {

            // 成功
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putInt("unbundle_client", clientId);
            message.setData(bundle);
            message.what = 20;
            fragment.handler.sendMessage(message);
            return;
        }

        // 失败
        fragment.handler.sendEmptyMessage(21);
    }
}
