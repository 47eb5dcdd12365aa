package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import scanner.ScanView;

/**
 * Stand-in for the camera scanner library's ZBar view (see scanner.ScanView): not served, and a
 * device.
 */
public class ZBarView extends ScanView {
    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
