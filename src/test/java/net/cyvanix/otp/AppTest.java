package net.cyvanix.otp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.core.OtpPreferences;
import app.core.OtpRepository;
import host.AndroidKeyStoreProvider;
import host.OtpServer;
import net.cyvanix.otp.util.OTPDataBean;

/**
 * What the app's tests share: the key store stand-in, a fresh OTP server stand-in, the app's
 * process-wide state cleared as at a new start, and waiting for the app's threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public OtpServer server;

    @Before
    public void startHosts() throws Exception {
        AndroidKeyStoreProvider.install();
        server = new OtpServer();
        restartProcess();
    }

    @After
    public void stopHosts() {
        server.stop();
    }

    /** Forgets what a new process would not have: the repository, its cached list, preferences. */
    public static void restartProcess() {
        OtpRepository.instance = null;
        OtpRepository.otpList = null;
        OtpPreferences.preferences = null;
    }

    /** Runs the main looper until the condition holds, for up to 10 seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Stores the accounts as the app does, encrypted, for the next start. */
    public static void store(OTPDataBean... beans) throws Exception {
        OtpRepository repository = OtpRepository.getInstance(RuntimeEnvironment.getApplication());
        String json = new Gson().toJson(new ArrayList<>(Arrays.asList(beans)));
        repository.preferences.saveOtpJson(new Gson().toJson(repository.cipher.encrypt(json)));
        restartProcess();
    }

    public static OTPDataBean account(String userKey, String bindUrl) {
        OTPDataBean bean = new OTPDataBean();
        bean.userKey = userKey;
        bean.equipmentSn = "device-1";
        bean.userNameTitle = "用户";
        bean.userName = "name-" + userKey;
        bean.orgNameTitle = "单位";
        bean.orgName = "org-" + userKey;
        bean.bindUrl = bindUrl;
        return bean;
    }

    /** The intent that the manifest's launcher activity answers. */
    public static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    public static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static Fragment page(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public static RecyclerView rows(MainActivity activity) {
        RecyclerView list = ((MainFragment) page(activity)).binding.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
