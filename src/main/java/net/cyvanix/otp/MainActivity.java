/*
 * Sets up the toolbar, the shared ResultViewModel and the scan button, and starts a version check
 * thread when the activity is created. Scan results and the countdown go out through the view
 * model's LiveData, so the fragments read them there rather than from this activity. The countdown
 * runs on the main-looper handler only between onResume and onPause, and the same handler also
 * takes the update message.
 */
package net.cyvanix.otp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import org.json.JSONObject;

import app.core.ResultViewModel;
import app.otp.handlers.ActivityUrlOpener;
import app.otp.handlers.DismissDialogListener;
import app.otp.handlers.ValueObserver;
import app.otp.handlers.VersionCheckThread;
import databinding.ActivityMainBinding;

/**
 * Hosts the navigation graph that starts at MainFragment, the scan button and the countdown of
 * the codes' 30-second window.
 */
public class MainActivity extends AppCompatActivity {

    public ActivityMainBinding binding;
    public ResultViewModel viewModel;

    /** A scan result (code 3) goes on resultText, where MainFragment's ScanResultHandler reads it. */
    public final ActivityResultLauncher<Intent> scanLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == 3 && result.getData() != null) {
                    viewModel.resultText.setValue(result.getData().getStringExtra("MESSAGE"));
                }
            });

    /** Puts the seconds left in the window on secondsLeft once a second: 0 in its first second. */
    public final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            long seconds = System.currentTimeMillis() / 1000;
            // At 7 seconds into the window, the value is (30 - 7) % 30 = 23; the outer % 30 turns
            // 30 into 0 at the window's start.
            viewModel.secondsLeft.setValue(String.valueOf((30 - seconds % 30) % 30));
            // The runnable reposts itself, so the one post in onResume keeps it ticking until
            // onPause removes it.
            handler.postDelayed(this, 1000);
        }
    };

    /** Message 2 carries the update JSON when the server has a newer version. */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                JSONObject android = ((JSONObject) msg.obj).optJSONObject("android");
                // The button listeners are set after show because getButton returns the buttons
                // only once the dialog is shown. A listener set this way also replaces the
                // dialog's own dismiss on tap.
                AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                        .setTitle("发现新版本")
                        .setMessage("新版本 " + android.optString("version") + " 可以下载更新")
                        .setPositiveButton("更新", null)
                        .setNegativeButton("取消", null)
                        .show();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setOnClickListener(new ActivityUrlOpener(MainActivity.this, android.optString("url")));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DismissDialogListener(dialog));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        setSupportActionBar(binding.toolbar);
        viewModel = new ViewModelProvider(this).get(ResultViewModel.class);
        viewModel.busy.observe(this, new ValueObserver(this, 0));
        binding.loadingView.setOnClickListener(v -> scanLauncher.launch(new Intent(this, ScanActivity.class)));
        new VersionCheckThread(this).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(countdown);
    }

    @Override
    protected void onPause() {
        // Removing the callbacks stops the ticking while paused. Without it, each resume would
        // start another chain, and secondsLeft would be set several times a second.
        handler.removeCallbacks(countdown);
        super.onPause();
    }
}
