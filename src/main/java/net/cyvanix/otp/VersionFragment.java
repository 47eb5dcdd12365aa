/*
 * Shows the installed versionName and starts a VersionNameCheckThread, which sets downloadUrl and
 * then posts message 1 or 0 to the handler. The download button opens downloadUrl with whatever
 * app handles ACTION_VIEW for it, and only message 1 makes it visible.
 */
package net.cyvanix.otp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.AppInfo;
import app.otp.handlers.VersionNameCheckThread;

/**
 * The app's version, and whether the server has another one to download.
 */
public class VersionFragment extends Fragment {

    public String downloadUrl;
    public TextView resultText;
    public Button downloadButton;

    /** Message 1: a newer version at downloadUrl; message 0: none, or the check failed. */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // resultText is cleared in onDestroyView, so a reply that arrives after the view is
            // gone is ignored; this check also keeps downloadButton from being touched then.
            if (resultText == null) {
                return;
            }
            if (msg.what == 1) {
                resultText.setText("发现新版本，可以下载更新");
                downloadButton.setVisibility(View.VISIBLE);
            } else {
                resultText.setText("已是最新版本");
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_version, container, false);
        TextView versionText = view.findViewById(R.id.versionText);
        versionText.setText("当前版本 " + AppInfo.getVersionName(requireContext()));
        resultText = view.findViewById(R.id.resultText);
        downloadButton = view.findViewById(R.id.downloadButton);
        downloadButton.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl))));
        // A new check starts each time the view is made, for example on coming back to this
        // screen.
        new VersionNameCheckThread(this).start();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resultText = null;
    }
}
