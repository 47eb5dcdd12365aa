/*
 * Starts a TimeSyncThread for the first stored account that has a timeUrl. When the thread reports
 * back through the handler, the screen shows the server time, the phone time and their difference.
 * Only one account is checked, and when no account has a timeUrl no thread is started.
 */
package net.cyvanix.otp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.core.OtpRepository;
import app.otp.handlers.TimeSyncThread;
import net.cyvanix.otp.util.OTPDataBean;

/**
 * Compares the phone's clock with the server of a stored account, since the codes depend on it.
 */
public class TimeFragment extends Fragment {

    public long serverTime;
    public long localTime;
    public TextView timeText;

    /** Message 1: TimeSyncThread set serverTime and localTime; message 0: the sync failed. */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The thread may report after onDestroyView has cleared timeText, and in that case the
            // message is dropped.
            if (timeText == null) {
                return;
            }
            if (msg.what == 1) {
                // Both times are formatted in the device's default time zone, so the zone does not
                // change the shown difference.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                timeText.setText("服务器时间: " + format.format(new Date(serverTime))
                        + "\n手机时间: " + format.format(new Date(localTime))
                        + "\n相差: " + (localTime - serverTime) / 1000 + " 秒");
            } else {
                timeText.setText("时间同步失败，请重试!");
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time, container, false);
        timeText = view.findViewById(R.id.timeText);
        for (OTPDataBean bean : OtpRepository.getInstance(requireContext()).loadOtpList()) {
            if (bean.timeUrl != null) {
                timeText.setText("正在同步时间...");
                new TimeSyncThread(this, bean).start();
                return view;
            }
        }
        timeText.setText("没有已绑定的账号");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timeText = null;
    }
}
