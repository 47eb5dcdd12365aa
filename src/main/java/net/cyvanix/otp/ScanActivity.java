/*
 * Runs a scanner screen. It starts the ZBarView camera and scanning on each resume, and when a
 * code is read it vibrates briefly and returns the text to its caller with result code 3 under the
 * extra MESSAGE. The camera is stopped in onStop and onDestroy, and the delegate is cleared on
 * destroy so the view stops calling back into this activity.
 */
package net.cyvanix.otp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import androidx.appcompat.app.AppCompatActivity;

import scanner.ScanView;

public class ScanActivity extends AppCompatActivity implements ScanView.Delegate {
    /**
     * Set in onCreate, and registers this activity as its delegate, which receives onScanResult.
     */
    public ZBarView scanner;
    public Vibrator vibrator ;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        setTitle(R.string.vertical_label);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        scanner = (ZBarView) findViewById(R.id.zbarview);
        scanner.setDelegate(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
    @Override
    public final void onDestroy() {
        scanner.stopCamera();
        scanner.delegate = null;
        super.onDestroy();
        System.out.println("ScanActivity_____________onDestroy");
    }
    @Override
    public final void onStop() {
        scanner.stopCamera();
        super.onStop();
        System.out.println("ScanActivity_____________onStop");
    }

    @Override
    public final void onResume() {
        super.onResume();
        System.out.println("ScanActivity_____________onResume");
        // The camera start is posted through the handler instead of being done inline, so it runs
        // after onResume has returned.
        handler.sendEmptyMessage(1);
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if(null != scanner){
                        scanner.startCamera();
                        // Scanning starts only after spotEnabled is set and the camera is running;
                        // the scan box is then made visible if the view has one.
                        scanner.spotEnabled = true;
                        scanner.startCamera();
                        scanner.startScanning();
                        if (scanner.scanBoxView != null) {
                            scanner.scanBoxView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }


    @Override
    public final void onScanResult(final String result) {
        // Only the length is logged: the scanned text carries the account's secret.
        Log.e("ScanActivity","扫描结果："+(result != null ? result.length() : 0));
        // Any vibration still running is cancelled before the new pattern starts.
        vibrator.cancel();
        long[] pattern = {100, 100};
        // The pattern waits 100 ms and then vibrates for 100 ms; the repeat index -1 plays it
        // once.
        vibrator.vibrate(pattern, -1);
        Handler localHandler = new Handler();
        // The 200 ms delay covers the whole pattern before the vibration is cancelled and the
        // activity finishes with its result.
        localHandler.postDelayed(() -> {
            if(null != vibrator) vibrator.cancel();
            Intent intent = new Intent();
            intent.putExtra("MESSAGE", result);
            setResult(3, intent);
            finish();
        }, 200);
    }
}
