/*
 * Observes scan results for MainFragment, decrypts each scanned string and splits it on '|' to
 * pick an action by its first field. Type 1 binds a new token through BindThread. Type 2 unbinds
 * the stored token whose userKey matches the fourth field through UnbindThread, sending a freshly
 * generated code. Type 3 binds through BindNewThread unless the key inside the token is already
 * stored. Each request calls showLoading before starting its thread, and the threads report back
 * through the fragment's handler; unknown types and short payloads send message 0 at once.
 */
package app.otp.handlers;

import android.util.Log;

import androidx.lifecycle.Observer;

import java.util.HashMap;

import net.cyvanix.otp.MainFragment;
import net.cyvanix.otp.util.OTPDataBean;

import app.core.SecurityUtils;
import app.otp.ViewUtils;
import com.google.gson.Gson;

public final class ScanResultHandler implements Observer {

    public final MainFragment fragment;

    public ScanResultHandler(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onChanged(Object value) {
        MainFragment mainFragment = this.fragment;
        String str = (String) value;
        // Logs only the length of the scanned string, or 0 for null.
        Log.e("MainFragment", "扫码结果：" + (str != null ? str.length() : 0));
        // Scans do nothing at all until the fragment has its adapter.
        if (mainFragment.adapter != null) {
            // decrypted payload: type|serverUrl|token[|code]
            String all = SecurityUtils.decrypt(str);
            String[] split = all.split("\\|");
            // Fewer than three fields cannot give a type, server and token, so the scan fails with
            // message 0.
            if (split == null || split.length < 3) {
                mainFragment.handler.sendEmptyMessage(0);
                return;
            }
            String type = split[0];
            String serverUrl = split[1];
            String token = split[2];
            // The fourth field is optional; e.g. "2|url|tok" gives a null code, so the type 2
            // search below finds nothing.
            String code = split.length >= 4 ? split[3] : null;
            if (type != null && type.equals("1")) {
                OTPDataBean oTPDataBean = new OTPDataBean();
                oTPDataBean.serverUrl = serverUrl;
                oTPDataBean.token = token;
                // The body is JSON of token, equipmentSn and brand. The device id and model also
                // go to the thread, which stores them on the bean after success.
                HashMap hashMap = new HashMap();
                hashMap.put("token", token);
                String deviceId = SecurityUtils.deviceId(mainFragment.requireActivity());
                String deviceModel = SecurityUtils.deviceModel();
                hashMap.put("equipmentSn", deviceId);
                hashMap.put("brand", deviceModel);
                String json = new Gson().toJson(hashMap);
                mainFragment.showLoading();
                new BindThread(mainFragment, oTPDataBean, json, deviceId, deviceModel).start();
                return;
            }
            if (type != null && type.equals("2")) {
                OTPDataBean oTPDataBean2 = null;
                int i2 = -1;
                if (mainFragment.tokenStore != null) {
                    // The loop does not stop at a match, so with duplicate userKeys the last
                    // matching index wins; loadOtpList is called again at each step.
                    for (int i3 = 0; i3 < mainFragment.tokenStore.loadOtpList().size(); i3++) {
                        OTPDataBean oTPDataBean3 = mainFragment.tokenStore.loadOtpList().get(i3);
                        if (oTPDataBean3 != null) {
                            String str6 = oTPDataBean3.userKey;
                            if (str6 != null && code != null && str6.equals(code)) {
                                i2 = i3;
                                oTPDataBean2 = oTPDataBean3;
                            }
                        }
                    }
                }
                // i2 stays -1 when the store is missing or no userKey equals the code.
                if (i2 >= 0) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("token", token);
                    // The vcode is generated from the matched bean's userKey and equipmentSn.
                    hashMap.put("vcode", ViewUtils.generateOtp(oTPDataBean2.userKey, oTPDataBean2.equipmentSn));
                    String json = new Gson().toJson(hashMap);
                    mainFragment.showLoading();
                    // The list index travels with the thread so that message 10 can carry it back
                    // under "unbundle".
                    new UnbindThread(mainFragment, serverUrl, json, i2).start();
                    return;
                }
                // With no match, or no fourth field, the unbind fails with message 11.
                mainFragment.handler.sendEmptyMessage(11);
                return;
            }
            if (type != null && type.equals("3")) {
                int i4 = -1;
                if (mainFragment.tokenStore != null) {
                    // For type 3 the token itself is decrypted and split again, and its first
                    // field is the key compared with the stored userKeys.
                    String decrypt2 = SecurityUtils.decrypt(token);
                    String[] split2 = decrypt2.split("\\|");
                    // If that token yields fewer than two fields, the duplicate check is skipped
                    // and the bind goes ahead.
                    if (split2 != null && split2.length >= 2) {
                        String str7 = split2[0];
                        int i5 = 0;
                        while (true) {
                            if (i5 >= mainFragment.tokenStore.loadOtpList().size()) {
                                break;
                            }
                            OTPDataBean oTPDataBean4 = mainFragment.tokenStore.loadOtpList().get(i5);
                            if (oTPDataBean4 != null) {
                                String str8 = oTPDataBean4.userKey;
                                // Unlike in type 2, this search stops at the first match.
                                if (str8 != null && str7 != null && str8.equals(str7)) {
                                    i4 = i5;
                                    break;
                                }
                                i5++;
                            } else {
                                i5++;
                            }
                        }
                    }
                }
                // A key that is already stored sends message 41, and no request is made.
                if (i4 != -1) {
                    mainFragment.handler.sendEmptyMessage(41);
                    return;
                }
                OTPDataBean oTPDataBean5 = new OTPDataBean();
                oTPDataBean5.serverUrl = serverUrl;
                oTPDataBean5.token = token;
                HashMap hashMap3 = new HashMap();
                hashMap3.put("token", token);
                // The scanned fourth field is sent unchanged as vcode and may be null.
                hashMap3.put("vcode", code);
                String deviceId2 = SecurityUtils.deviceId(mainFragment.requireActivity());
                String deviceModel2 = SecurityUtils.deviceModel();
                hashMap3.put("equipmentSn", deviceId2);
                hashMap3.put("brand", deviceModel2);
                String json = new Gson().toJson(hashMap3);
                mainFragment.showLoading();
                new BindNewThread(mainFragment, serverUrl, json, oTPDataBean5, deviceId2, deviceModel2).start();
                return;
            }
            // Any type other than 1, 2 or 3 reports failure with message 0.
            mainFragment.handler.sendEmptyMessage(0);
        }
    }
}
