package app.core;

/**
 * What KeystoreCipher.encrypt gives, stored as JSON: the Base64 IV and cipher text.
 */
public final class EncryptedPayload {
    public String iv;
    public String data;
}
