/*
 * Builds one process-wide repository that reads the OTP list from shared preferences and decrypts
 * it with a key from the Android keystore. getInstance must be called first, since it wires up the
 * preferences and cipher that loadOtpList uses. The decoded list is cached in a static field, so
 * later loads return the same list without reading storage again.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.security.KeyStore;
import java.util.ArrayList;

import net.cyvanix.otp.util.OTPDataBean;

public final class OtpRepository {

    public static OtpRepository instance;

    public OtpPreferences preferences = null;

    public KeystoreCipher cipher = null;

    public static ArrayList<OTPDataBean> otpList = null;

    public static OtpRepository getInstance(Context context) {
        if (instance == null){
            instance = new OtpRepository();
        }
        if(instance.preferences == null) {
            OtpPreferences.init(context);
            instance.preferences = OtpPreferences.instance;
        }
        if(instance.cipher == null){
            KeystoreCipher keystoreCipher;
            // Keystore setup runs under a lock on the KeystoreCipher class. If any step throws,
            // the cipher stays null, and the next getInstance call tries the setup again.
            synchronized (KeystoreCipher.class) {
                Log.e("CryptoUtils", "file path: " + new File(context.getFilesDir(), "crypto").getPath());
                keystoreCipher = null;
                try {
                    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                    keyStore.load(null);
                    KeystoreCipher.ensureKey(keyStore);
                    keystoreCipher = new KeystoreCipher(keyStore);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            instance.cipher = keystoreCipher;
        }
        return instance;
    }

    public final ArrayList<OTPDataBean> loadOtpList() {
        if (otpList == null) {
            final String json = preferences.getOtpJson();
            // When nothing is stored yet, an empty list is created and cached just like a loaded
            // one.
            if (json == null || json.isEmpty()) {
                otpList = new ArrayList<>();
            } else {
                try {
                    Gson gson = new Gson();
                    // The stored JSON is an encrypted envelope, and its decrypted text is itself
                    // the JSON for the list.
                    EncryptedPayload encryptedPayload = gson.fromJson(json, EncryptedPayload.class);
                    String decryptedPayload = cipher.decrypt(encryptedPayload);
                    otpList = gson.fromJson(decryptedPayload, new OtpListTypeToken().getType());
                } catch (Exception err) {
                    // The list stays unset when the stored data can't be read; the cause is logged.
                    err.printStackTrace();
                }
            }
        }

        return otpList;
    }


}
