/*
 * Tests the app's core pieces without the UI: the six-digit code from ViewUtils.generateOtp across
 * 30-second windows and devices, the deterministic SecurityUtils text cipher, and the repository's
 * encrypted storage of the account list.
 */
package net.cyvanix.otp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.core.EncryptedPayload;
import app.core.OtpRepository;
import app.core.SecurityUtils;
import app.otp.ViewUtils;

public class CoreTest extends AppTest {

    @Test
    public void codeHasSixDigitsAndChangesWithWindowAndDevice() {
        // Moves the Robolectric clock to the start of a 30-second window, e.g. at 41,000 ms it
        // adds 19,000 to reach 60,000, so 29 more seconds stay in that window and the 30th crosses
        // into the next.
        ShadowSystemClock.advanceBy(Duration.ofMillis(30000 - ShadowSystem.currentTimeMillis() % 30000));
        String code = ViewUtils.generateOtp("key", "device-1");
        assertTrue(code.matches("\\d{6}"));
        assertNotEquals(code, ViewUtils.generateOtp("key", "device-2"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(29));
        assertEquals(code, ViewUtils.generateOtp("key", "device-1"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertNotEquals(code, ViewUtils.generateOtp("key", "device-1"));
    }

    @Test
    public void encryptIsStableAndDecryptGivesEmptyForForeignText() {
        // Equal outputs for equal inputs show SecurityUtils.encrypt is deterministic, unlike
        // repository.cipher below, whose two encryptions of one text differ.
        String token = SecurityUtils.encrypt("key|device-1");
        assertEquals(token, SecurityUtils.encrypt("key|device-1"));
        assertEquals("key|device-1", SecurityUtils.decrypt(token));
        assertEquals("", SecurityUtils.decrypt("https://example.org/not-ours"));
        assertEquals("", SecurityUtils.decrypt(null));
    }

    @Test
    public void listIsStoredEncryptedAndReadBackAfterRestart() throws Exception {
        OtpRepository repository = OtpRepository.getInstance(RuntimeEnvironment.getApplication());
        EncryptedPayload payload = repository.cipher.encrypt("secret list");
        assertNotEquals(payload.data, repository.cipher.encrypt("secret list").data);
        assertEquals("secret list", repository.cipher.decrypt(payload));

        store(account("a", null), account("b", null));
        // The stored preference JSON must not contain a plain user name, which shows the list was
        // written encrypted.
        assertTrue(!OtpRepository.getInstance(RuntimeEnvironment.getApplication()).preferences.getOtpJson()
                .contains("name-a"));
        assertEquals("name-b", OtpRepository.getInstance(RuntimeEnvironment.getApplication())
                .loadOtpList().get(1).userName);
    }
}
