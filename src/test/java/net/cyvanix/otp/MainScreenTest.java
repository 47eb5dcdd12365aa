/*
 * Tests what the main screen shows: one row per stored account with its current code, the empty
 * view, the countdown bar that turns over with each 30-second window, the settings menu, the QR
 * code dialog from a row's menu and the update prompt at start. Accounts are placed through
 * AppTest.store before the activity starts, so they are read from encrypted storage as at a new
 * launch. rows lays the list out at a fixed size so that its children exist to read or click.
 */
package net.cyvanix.otp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;

import app.otp.ViewUtils;
import net.cyvanix.otp.util.NoPaddingTextView;

public class MainScreenTest extends AppTest {

    /**
     * Returns the code text exactly as the row shows it, with the space after the fourth digit
     * that callers strip before comparing.
     */
    public static String shownCode(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.number)).getText().toString();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void listShowsEachStoredAccountWithItsCode() throws Exception {
        store(account("a", null), account("b", null));
        MainActivity activity = startMain();
        RecyclerView list = rows(activity);
        assertEquals(2, list.getChildCount());
        String code = ViewUtils.generateOtp("b", "device-1");
        // The row shows the code split 4 + 2, e.g. 123456 as "1234 56".
        assertEquals(code.substring(0, 4) + " " + code.substring(4), shownCode(list, 1));
        View row = list.getChildAt(0);
        assertEquals("用户: name-a", ((TextView) row.findViewById(R.id.poolName)).getText().toString());
        assertEquals("单位: org-a", ((TextView) row.findViewById(R.id.userName)).getText().toString());
        assertEquals(View.GONE, ((MainFragment) page(activity)).binding.empty.getVisibility());
        // The test runs at xhdpi, a density of 2, so 24 px is 12 dp, the size this view takes when
        // the attribute set gives none.
        NoPaddingTextView plain = new NoPaddingTextView(activity, Robolectric.buildAttributeSet().build());
        assertEquals("12dp without a size", 24f, plain.getTextSize(), 0.5f);
    }

    @Test
    public void emptyViewShowsWithoutAccounts() {
        MainFragment fragment = (MainFragment) page(startMain());
        assertEquals(View.VISIBLE, fragment.binding.empty.getVisibility());
        assertEquals(View.GONE, fragment.binding.recyclerView.getVisibility());
    }

    @Test
    public void countdownMovesTheBarAndRedrawsNewCodesAtZero() throws Exception {
        store(account("a", null));
        MainActivity activity = startMain();
        MainFragment fragment = (MainFragment) page(activity);
        // Milliseconds left in the current window, e.g. 7,000 at a clock of 83,000; idling one
        // less than this stops just before the window ends, where the bar reads 1.
        long toWindowEnd = 30000 - ShadowSystem.currentTimeMillis() % 30000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(toWindowEnd - 1));
        assertEquals(1, fragment.binding.progressBar.getProgress());
        String oldCode = shownCode(rows(activity), 0);

        // Another 999 ms crosses into the new window, where the bar reads 0 and the row must have
        // been redrawn with that window's code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(0, fragment.binding.progressBar.getProgress());
        String newCode = ViewUtils.generateOtp("a", "device-1");
        assertNotEquals(oldCode.replace(" ", ""), newCode);
        assertEquals(newCode, shownCode(rows(activity), 0).replace(" ", ""));
    }

    @Test
    public void settingsOpenFromTheMenuWithoutTheScanButton() {
        MainActivity activity = startMain();
        assertEquals(View.VISIBLE, activity.binding.loadingView.getVisibility());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
        assertTrue(page(activity) instanceof SettingFragment);
        // The scan button hides while settings is on screen and shows again once back on the main
        // page.
        assertEquals(View.GONE, activity.binding.loadingView.getVisibility());

        activity.onBackPressed();
        assertTrue(page(activity) instanceof MainFragment);
        assertEquals(View.VISIBLE, activity.binding.loadingView.getVisibility());
    }

    @Test
    public void rowMenuQrCodeShowsTheCodeInADialog() throws Exception {
        store(account("a", null));
        MainActivity activity = startMain();
        rows(activity).getChildAt(0).findViewById(R.id.menuButton).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_qr_code));
        // Two dialogs are expected, a loading dialog first and then the QR code dialog; the last
        // assertion checks that the first one has closed.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((ImageView) shadowOf(dialog).getView()).getDrawable() instanceof BitmapDrawable);
        assertFalse("the loading dialog closes", ShadowDialog.getShownDialogs().get(0).isShowing());
    }

    @Test
    public void newerVersionAtStartShowsTheUpdateDialog() throws Exception {
        // Raising the server's version code and name makes the check at start show an update
        // dialog naming the new version.
        server.versionCode = 2;
        server.versionName = "2.0.0";
        MainActivity activity = startMain();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("2.0.0"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The positive button starts an intent whose data is the server's APK URL.
        assertEquals(server.base + "/otp.apk", open.getDataString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
    }
}
