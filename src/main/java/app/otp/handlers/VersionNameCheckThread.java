/*
 * Fetches the server's version JSON off the main thread, stores its android.url on the fragment
 * and reports through the fragment's handler. It sends message 1 when the installed versionName
 * differs from android.version and message 0 otherwise. The report sits in finally, so a message
 * is still sent when the request or the parsing throws.
 */
package app.otp.handlers;

import app.core.AppInfo;
import app.core.HttpUtil;
import net.cyvanix.otp.VersionFragment;

import org.json.JSONObject;

public final class VersionNameCheckThread extends Thread {

    public final VersionFragment fragment;

    public VersionNameCheckThread(VersionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        String serverVersion = null;
        String localVersion = null;
        String result = null;

        try {

            // 通信
            result = HttpUtil.httpGet("https://updates.example/version.json");

            // 版本
            if (result != null) {

                // JSON
                JSONObject json = new JSONObject(result);
                JSONObject data = json.getJSONObject("android");

                // 读取
                serverVersion = data.getString("version");
                fragment.downloadUrl = data.getString("url");

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // 检测
            if (result != null && serverVersion != null) {
                localVersion = AppInfo.getVersionName(fragment.requireContext());
            }
            // This is a plain string comparison: server "1.3" with local "1.2" gives 1 and equal
            // strings give 0. A failed fetch leaves localVersion null, which also gives 0.
            if (localVersion != null && !localVersion.equals(serverVersion)) {

                // 通知
                fragment.handler.sendEmptyMessage(1);
            } else {

                // 无新版本或失败
                fragment.handler.sendEmptyMessage(0);
            }
        }
    }
}
