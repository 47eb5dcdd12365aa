package app.otp;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ViewUtils {

    /**
     * The account's current code, RFC 6238 style: HMAC-SHA1 keyed by userKey and equipmentSn over
     * the number of 30-second steps since the epoch, truncated to 6 digits.
     */
    public static String generateOtp(String userKey, String equipmentSn) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            byte[] key = (userKey + equipmentSn).getBytes(StandardCharsets.UTF_8);
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            long step = System.currentTimeMillis() / 1000 / 30;
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
            int offset = hash[hash.length - 1] & 0x0f;
            int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            return String.format("%06d", binary % 1000000);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
