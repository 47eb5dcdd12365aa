/*
 * Background thread that sends the request body to the given URL with HTTP DELETE and reports to
 * MainFragment's handler. When the JSON reply has code 0, it sends message 10 with the list
 * position under "unbundle"; in every other case it sends message 11.
 */
package app.otp.handlers;

import android.os.Bundle;
import android.os.Message;

import net.cyvanix.otp.MainFragment;
import net.cyvanix.otp.util.ResultBean;

import app.core.HttpUtil;
import com.google.gson.Gson;

public final class UnbindThread extends Thread {

    public final MainFragment fragment;
    public final int position;

    public final String requestBody;
    public final String url;

    /**
     * The arguments after the fragment are the URL, the JSON body and the list index of the entry
     * being unbound.
     */
    public UnbindThread(MainFragment mainFragment, String str, String str2, int i) {
        this.fragment = mainFragment;
        this.url = str;
        this.requestBody = str2;
        this.position = i;
    }

    @Override
    public final void run() {
        String httpDelete;
        try {
            httpDelete = HttpUtil.httpDelete(this.url, this.requestBody);
        } catch (Exception e) {
            e.printStackTrace();
            httpDelete = null;
        } catch (Throwable th) {
            // Throwables that are not Exceptions still send message 11 before propagating.
            this.fragment.handler.sendEmptyMessage(11);
            throw th;
        }
        // Unlike the bind threads, this needs no data block: code 0 alone means success.
        if (httpDelete != null) {
            Gson gsonHelper = new Gson();
            ResultBean resultBeanU = gsonHelper.fromJson(httpDelete, ResultBean.class);
            if (resultBeanU != null && resultBeanU.code == 0) {
                Message obtain = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putInt("unbundle", this.position);
                obtain.setData(bundle);
                obtain.what = 10;
                this.fragment.handler.sendMessage(obtain);
                return;
            }
        }
        // Reached after a failed request, an unparsable reply or a non-zero code.
        this.fragment.handler.sendEmptyMessage(11);
    }
}
