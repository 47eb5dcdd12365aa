package net.cyvanix.otp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;


/**
 * The start (README): opens the app's launcher activity under Robolectric with the stand-ins (the
 * OTP server on 127.0.0.1, the key store, the scanner view), walks from the guide to the list, binds
 * an account by a scanned QR code and prints what each screen shows. Not a test of the suite.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launch = launcher();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        show(guide);
        guide.binding.defaultView.performClick();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(guide).getNextStartedActivity())
                .setup().get();
        show(main);
        main.binding.loadingView.performClick();

        Intent scan = shadowOf(main).getNextStartedActivity();
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan).setup().get();
        show(scanner);
        String qr = server.bindQr();
        System.out.println("(the camera reads a bind QR code from the server stand-in: " + qr + ")\n");
        scanner.scanner.delegate.onScanResult(qr);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        shadowOf(main).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        waitFor(() -> rows(main).getChildCount() == 1);
        show(main);
    }

    public static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
        System.out.println();
    }

    public static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
