/*
 * Background thread that fetches a JSON version file, reads the integer android.code from it and
 * compares it with the installed version code. When the remote code is higher, it sends the whole
 * JSON object to MainActivity's handler as message 2.
 */
package app.otp.handlers;

import android.os.Message;

import net.cyvanix.otp.MainActivity;

import org.json.JSONObject;

import app.core.AppInfo;
import app.core.HttpUtil;

public final class VersionCheckThread extends Thread {

    public final MainActivity activity;

    public VersionCheckThread(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        JSONObject jSONObject;
        int i;
        try {
            String httpGet = HttpUtil.httpGet("https://updates.example/version.json");
            if (httpGet != null) {
                jSONObject = new JSONObject(httpGet);
                i = jSONObject.getJSONObject("android").getInt("code");
            } else {
                i = 0;
                jSONObject = null;
            }
            // A null body, or a remote code of 0 or less, ends the check without any message.
            if (httpGet == null || i <= 0) {
                return;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            return;
        }
        int versionCode = AppInfo.versionCode(this.activity.getApplication());
        // A local code of 0 or less never triggers an update; e.g. remote 12 against local 11
        // sends message 2, while remote 11 sends nothing.
        if (versionCode > 0 && i > versionCode) {
            Message obtain = Message.obtain();
            obtain.obj = jSONObject;
            obtain.what = 2;
            this.activity.handler.sendMessage(obtain);
        }
    }
}
