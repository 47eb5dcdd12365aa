/*
 * Builds a QR code bitmap for the given content on its own thread and hands it to the
 * MainFragment's handler. On success it sends message 30 with the bitmap as obj; if encoding
 * returns null or throws, it sends message 31.
 */
package app.otp.handlers;

import android.graphics.Bitmap;
import android.os.Message;

import display.DensityUtil;
import qrcode.QrCodeEncoder;
import net.cyvanix.otp.MainFragment;

public final class QrImageThread extends Thread {

    public final MainFragment fragment;
    public final String content;

    public QrImageThread(MainFragment fragment, String content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public final void run() {

        Bitmap bitmap = null;
        try {

            // 生成
            bitmap = QrCodeEncoder.encode(content, DensityUtil.dpToPx(fragment.requireActivity(), 100.0F));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // 失败
            if (bitmap == null) {
                fragment.handler.sendEmptyMessage(31);
            }
        }
        if (bitmap == null) {
            return;
        }

        // 成功
        Message message = Message.obtain();
        message.obj = bitmap;
        message.what = 30;
        fragment.handler.sendMessage(message);
    }
}
