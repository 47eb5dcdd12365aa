/*
 * Tests the settings pages reached from the main menu: where each row leads, the PIN lock form and
 * what it saves in preferences, the clock comparison against an account's time URL, the version
 * check, the guide activity with its page indicator, and the bundled privacy page. Several tests
 * call store and then start a fresh MainActivity, so the page reads the newly stored list.
 */
package net.cyvanix.otp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.core.OtpPreferences;
import net.cyvanix.otp.util.OTPDataBean;

public class SettingsTest extends AppTest {

    /** Opens settings from the menu, then the row with the given id. */
    public static Fragment open(MainActivity activity, int row) {
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        ((SettingFragment) page(activity)).binding.root.findViewById(row).performClick();
        // page idles the main looper before each lookup, so the navigation from the click has
        // taken place when the fragment is read.
        return page(activity);
    }

    public static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void eachSettingsRowOpensItsPage() {
        MainActivity activity = startMain();
        assertTrue(open(activity, R.id.verify) instanceof VerticalFragment);
        activity.onBackPressed();
        SettingFragment settings = (SettingFragment) page(activity);
        // The remaining rows are clicked through the settings binding, going back each time so
        // that the next page(activity) is the settings page again.
        settings.binding.time.performClick();
        assertTrue(page(activity) instanceof TimeFragment);
        activity.onBackPressed();
        ((SettingFragment) page(activity)).binding.version.performClick();
        assertTrue(page(activity) instanceof VersionFragment);
        activity.onBackPressed();
        ((SettingFragment) page(activity)).binding.about.performClick();
        assertEquals("动态令牌\n版本 1.0.0", text(page(activity), R.id.aboutText));
        activity.onBackPressed();

        ((SettingFragment) page(activity)).binding.guide.performClick();
        // The guide opened from settings carries isJump 1, the extra that the last guide test
        // shows makes it only close.
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(1, guide.getIntExtra("isJump", 0));
        ((SettingFragment) page(activity)).binding.privacy.performClick();
        assertEquals(H5Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pinLockNeedsTwoEqualPinsAndIsSaved() {
        MainActivity activity = startMain();
        VerticalFragment pin = (VerticalFragment) open(activity, R.id.verify);
        pin.binding.lockGroup.check(R.id.lockPin);
        pin.binding.saveButton.performClick();
        assertEquals(View.VISIBLE, pin.binding.errorIcon.getVisibility());
        assertEquals("PIN码不能为空!", pin.binding.errorText.getText().toString());

        // Typing into the first field hides the empty-PIN error again before the mismatch check.
        pin.binding.pinInput.setText("1234");
        assertEquals(View.GONE, pin.binding.errorText.getVisibility());
        pin.binding.confirmPinInput.setText("4321");
        pin.binding.saveButton.performClick();
        assertEquals("两次PIN码不一致!", pin.binding.errorText.getText().toString());

        pin.binding.confirmPinInput.setText("1234");
        pin.binding.saveButton.performClick();
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        // The lock type is saved as IS_LOCK and the digits as LOCK_NUMBER, read straight from the
        // preferences object that restartProcess clears.
        assertEquals("PIN", OtpPreferences.preferences.getString("IS_LOCK", null));
        assertEquals("1234", OtpPreferences.preferences.getString("LOCK_NUMBER", null));
        assertTrue(page(activity) instanceof SettingFragment);

        ((SettingFragment) page(activity)).binding.verify.performClick();
        VerticalFragment reopened = (VerticalFragment) page(activity);
        // Reopening the page restores the PIN radio button, and the page's lockType reads 1 with a
        // PIN saved.
        assertEquals(R.id.lockPin, reopened.binding.lockGroup.getCheckedRadioButtonId());
        assertEquals(1, reopened.lockType);
    }

    /**
     * An account with a time URL set, for the time page to query.
     */
    public static OTPDataBean timed(String timeUrl) {
        OTPDataBean bean = account("a", null);
        bean.timeUrl = timeUrl;
        return bean;
    }

    @Test
    public void timePageComparesClocksOrReportsTheFailure() throws Exception {
        // With no stored account the page shows this text straight away, without any waitFor.
        assertEquals("没有已绑定的账号", text(open(startMain(), R.id.time), R.id.timeText));

        store(timed(server.base + "/time"));
        Fragment time = open(startMain(), R.id.time);
        waitFor(() -> text(time, R.id.timeText).contains("相差"));
        assertTrue(text(time, R.id.timeText).startsWith("服务器时间: "));

        // Port 1 on the loopback address normally has no listener, so the request fails and the
        // page must show the sync failure text.
        store(timed("http://127.0.0.1:1/time"));
        Fragment failed = open(startMain(), R.id.time);
        waitFor(() -> text(failed, R.id.timeText).equals("时间同步失败，请重试!"));
    }

    @Test
    public void versionPageOffersANewerVersionOnly() throws Exception {
        server.versionName = "2.0.0";
        MainActivity activity = startMain();
        VersionFragment version = (VersionFragment) open(activity, R.id.version);
        assertEquals("当前版本 1.0.0", text(version, R.id.versionText));
        waitFor(() -> text(version, R.id.resultText).equals("发现新版本，可以下载更新"));
        // downloadButton is a field of the fragment; clicking it starts an intent with the
        // server's APK URL as data.
        version.downloadButton.performClick();
        assertEquals(server.base + "/otp.apk", shadowOf(activity).getNextStartedActivity().getDataString());

        server.versionName = "1.0.0";
        VersionFragment same = (VersionFragment) open(startMain(), R.id.version);
        waitFor(() -> text(same, R.id.resultText).equals("已是最新版本"));
        assertEquals(View.GONE, same.downloadButton.getVisibility());
    }

    @Test
    public void guideStartsTheAppOnItsLastPageOrOnlyClosesWhenJumpedTo() {
        // The manifest's launcher activity is the guide, not MainActivity.
        Intent launch = launcher();
        assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        assertEquals(0, guide.binding.indicator.currentIndex);
        // The indicator is one circle's diameter tall, and the third circle's center plus the
        // radius must reach its width.
        assertEquals(guide.binding.indicator.circleRadius * 2, guide.binding.indicator.getHeight());
        ArrayList<Float> centers = new ArrayList<>();
        // This Canvas subclass records the x of each drawCircle call, so centers holds one entry
        // per circle in draw order and index 2 is the third.
        guide.binding.indicator.draw(new Canvas() {
            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                centers.add(x);
            }
        });
        assertEquals("the last circle ends at the measured width", guide.binding.indicator.getWidth(),
                centers.get(2) + guide.binding.indicator.circleRadius, 0.5f);
        assertEquals(View.VISIBLE, guide.binding.defaultView.getVisibility());
        // Moving to page index 2 swaps the default button for the alternate one, whose click
        // starts MainActivity.
        guide.binding.viewPager.setCurrentItem(2);
        assertEquals(View.VISIBLE, guide.binding.alternateView.getVisibility());
        assertEquals(View.GONE, guide.binding.defaultView.getVisibility());
        guide.binding.alternateView.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // Launched with isJump 1, the default button only finishes the guide and no activity is
        // started.
        Intent jump = new Intent().putExtra("isJump", 1);
        GuideActivity jumped = Robolectric.buildActivity(GuideActivity.class, jump).setup().get();
        jumped.binding.defaultView.performClick();
        assertTrue(jumped.isFinishing());
        assertNull(shadowOf(jumped).getNextStartedActivity());
    }

    @Test
    public void privacyShowsThePageThatShipsWithTheApp() throws Exception {
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class).setup().get();
        // The web view must load PRIVACY_URL, and the privacy.html file shipped in assets must
        // contain the expected heading text.
        assertEquals(H5Activity.PRIVACY_URL, shadowOf(h5.webView).getLastLoadedUrl());
        assertTrue(new String(h5.getAssets().open("privacy.html").readAllBytes(), "UTF-8").contains("隐私政策"));
    }
}
