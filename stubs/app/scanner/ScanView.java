package scanner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the camera scanner library's view, which no registry serves and which needs a
 * camera: a plain view that starts and stops nothing. A decoded text reaches the app through the
 * delegate's onScanResult, which a run or a test calls.
 */
public class ScanView extends FrameLayout {

    /** Receives the decoded text of a QR code. */
    public interface Delegate {
        void onScanResult(String result);
    }

    public Delegate delegate;
    public boolean spotEnabled;
    public boolean scanning;
    /** The frame the camera would scan inside. */
    public View scanBoxView;

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        TextView box = new TextView(context);
        box.setText("相机取景框");
        box.setTextColor(Color.WHITE);
        box.setGravity(Gravity.CENTER);
        box.setVisibility(GONE);
        scanBoxView = box;
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
    }

    public void stopCamera() {
        scanning = false;
    }

    public void startScanning() {
        scanning = true;
    }
}
