/*
 * Encrypts and decrypts strings with an AES key held in the Android key store, packing the IV and
 * cipher text as Base64 in an EncryptedPayload. ensureKey must run before the constructor, because
 * the constructor only looks the key up under ALIAS and gets null when no key has been made.
 * encrypt and decrypt then reuse that one key.
 */
package app.core;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * AES-GCM with a key that never leaves the "AndroidKeyStore" key store.
 */
public final class KeystoreCipher {

    public static final String ALIAS = "otp_list_key";
    public static final String TRANSFORMATION = "AES/GCM/NoPadding";

    public final SecretKey key;

    /** Makes the key under ALIAS when the store has none yet. */
    public static void ensureKey(KeyStore keyStore) throws Exception {
        if (keyStore.containsAlias(ALIAS)) {
            return;
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // The key may only be used for GCM without padding, which matches TRANSFORMATION; any
        // other mode is refused at init.
        generator.init(new KeyGenParameterSpec.Builder(ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        generator.generateKey();
    }

    public KeystoreCipher(KeyStore keyStore) throws Exception {
        // Android key store entries have no password, so null is passed; the result is a handle to
        // the key, not its bytes.
        this.key = (SecretKey) keyStore.getKey(ALIAS, null);
    }

    /** A fresh IV each time, chosen by the cipher. */
    public final EncryptedPayload encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // No IV is passed here, so the cipher makes a random one; getIV below reads it so it can
        // be stored with the data.
        cipher.init(Cipher.ENCRYPT_MODE, key);
        EncryptedPayload payload = new EncryptedPayload();
        payload.data = Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        payload.iv = Base64.getEncoder().encodeToString(cipher.getIV());
        return payload;
    }

    public final String decrypt(EncryptedPayload payload) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The 128-bit tag length matches the tag that GCM appends to data on encryption; doFinal
        // throws AEADBadTagException when the data or the IV has been changed.
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, Base64.getDecoder().decode(payload.iv)));
        return new String(cipher.doFinal(Base64.getDecoder().decode(payload.data)), StandardCharsets.UTF_8);
    }
}
