package net.cyvanix.otp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.core.OtpRepository;
import app.core.SecurityUtils;

public class BindFlowTest extends AppTest {

    /**
     * Sets the view model's resultText as if a code had been scanned, then idles the main looper
     * so that posted work has run before the caller's assertions.
     */
    public static void scanned(MainActivity activity, String text) {
        activity.viewModel.resultText.setValue(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the repository's cached list directly, so it throws NullPointerException if nothing
     * has loaded the list since restartProcess set it to null.
     */
    public static int accounts() {
        return OtpRepository.otpList.size();
    }

    @Test
    public void scanningABindQrAddsARowThatSurvivesARestart() throws Exception {
        MainActivity activity = startMain();
        // The click is expected to start ScanActivity; that started intent is then built into a
        // real ScanActivity so that its result can be handed back.
        activity.binding.loadingView.performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan).setup().get();
        assertTrue(scanner.scanner.scanning);
        String qr = server.bindQr();
        scanner.onScanResult(qr);
        assertFalse("the QR text is not logged", ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(qr)));
        // Lets 200 ms of main looper time pass before checking that the scanner has finished with
        // result code 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(scanner.isFinishing());
        assertEquals(3, shadowOf(scanner).getResultCode());
        // Robolectric does not pass results between activities by itself, so the scanner's code
        // and intent are delivered to the main activity against the same request intent.
        shadowOf(activity).receiveResult(scan, 3, shadowOf(scanner).getResultIntent());

        // waitFor idles the looper and polls every 20 ms, for up to 10 seconds, until the success
        // toast is the latest one.
        waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows(activity).getChildCount());
        assertEquals(1, server.accounts.size());

        // The dialog and toast counts are taken before going to settings and back, so any new one
        // afterwards would mean the earlier scan result was handled a second time.
        int toasts = ShadowToast.shownToastCount();
        int dialogs = ShadowDialog.getShownDialogs().size();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("the scan is not sent again", dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(toasts, ShadowToast.shownToastCount());

        // With the repository and its cached list dropped, the restarted activity has to read the
        // row back from the encrypted preferences.
        restartProcess();
        MainActivity restarted = startMain();
        assertEquals(1, rows(restarted).getChildCount());

        ((MainFragment) page(restarted)).tokenStore.cipher = null;
        // The token store's cipher was nulled just above, so storing this second bind should fail,
        // giving the failure toast while the count stays at one.
        scanned(restarted, server.bindQr());
        waitFor(() -> "绑定失败，请重试!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("a bind that can't be stored is not shown", 1, accounts());
    }

    @Test
    public void newBindQrBindsAUserKeyOnlyOnce() throws Exception {
        MainActivity activity = startMain();
        scanned(activity, server.newBindQr("u3"));
        waitFor(() -> accounts() == 1);
        assertEquals("u3", OtpRepository.otpList.get(0).userKey);
        MainFragment fragment = (MainFragment) page(activity);
        Object loading = fragment.loadingDialog;

        // The same user key is scanned again; the loading dialog field still holding the same
        // object shows that no new request started.
        scanned(activity, server.newBindQr("u3"));
        assertSame("no request is sent", loading, fragment.loadingDialog);
        assertEquals(1, accounts());
    }

    @Test
    public void unbindQrRemovesTheRowOnlyWithTheRightCode() throws Exception {
        // The account is stored with a null bind URL while the server has it on another device, so
        // this first unbind scan must fail and leave the row.
        store(account("u2", null));
        server.accounts.put("u2", "another-device");
        MainActivity activity = startMain();
        scanned(activity, server.unbindQr("u2"));
        waitFor(() -> "扫码解绑失败，请重试!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, accounts());

        // Matching the server's device to device-1, the equipmentSn that account() sets, lets the
        // second unbind remove both the row and the server entry.
        server.accounts.put("u2", "device-1");
        scanned(activity, server.unbindQr("u2"));
        waitFor(() -> accounts() == 0);
        assertFalse(server.accounts.containsKey("u2"));
    }

    @Test
    public void foreignOrShortQrShowsTheBindFailure() throws Exception {
        MainActivity activity = startMain();
        // The failure toast is checked straight after scanned, without waitFor, so it must appear
        // during the looper idle.
        scanned(activity, "https://example.org/not-an-otp-qr");
        assertEquals("绑定失败，请重试!", ShadowToast.getTextOfLatestToast());
        // Encrypted text of the app's form but with only two fields; it must give a second toast
        // and bind nothing on the server.
        scanned(activity, SecurityUtils.encrypt("1|" + server.base + "/bind"));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(0, server.accounts.size());
    }

    @Test
    public void statusCheckRemovesAccountsTheServerNoLongerHas() throws Exception {
        // Both accounts point at the server's /account path, but only kept exists there, so the
        // check at start should leave a single row.
        server.accounts.put("kept", "device-1");
        store(account("kept", server.base + "/account"), account("gone", server.base + "/account"));
        startMain();
        waitFor(() -> accounts() == 1);
        assertEquals("kept", OtpRepository.otpList.get(0).userKey);
    }

    @Test
    public void rowMenuUnbindRemovesTheAccount() throws Exception {
        server.accounts.put("a", "device-1");
        store(account("a", server.base + "/account"));
        MainActivity activity = startMain();
        rows(activity).getChildAt(0).findViewById(R.id.menuButton).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with the unbind item instead of clicking through the
        // popup's UI.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_unbind));
        waitFor(() -> accounts() == 0);
        assertTrue(server.accounts.isEmpty());
    }
}
