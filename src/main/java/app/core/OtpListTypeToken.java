/*
 * Carries the generic List of OTPDataBean type so Gson can deserialize the list.
 */
package app.core;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.cyvanix.otp.util.OTPDataBean;

public final class OtpListTypeToken extends TypeToken<List<OTPDataBean>> {
}
