package app.otp.handlers;

import app.core.AppInfo;
import app.core.HttpUtil;
import net.cyvanix.otp.VersionFragment;

import org.json.JSONObject;

public final class VersionCheckThread2 extends Thread {

    public final VersionFragment fragment;

    public VersionCheckThread2(VersionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        String localVersion = null;
        String serverVersion = null;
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
                localVersion = data.getString("version");
                fragment.downloadUrl = data.getString("url");

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // 检测
            if (result != null && localVersion != null) {
                serverVersion = AppInfo.getVersionName(fragment.requireContext());
            }
            if (serverVersion != null && !serverVersion.equals(localVersion)) {

                // 通知
                fragment.handler.sendEmptyMessage(1);
            } else {

                // 无新版本或失败
                fragment.handler.sendEmptyMessage(0);
            }
        }
    }
}
