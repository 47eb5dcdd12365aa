/*
 * Stores the OTP list's JSON string under one key in a private shared-preferences file. init must
 * run before either accessor, because both read the static preferences field it sets.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class OtpPreferences {

    public static OtpPreferences instance = new OtpPreferences();

    public static SharedPreferences preferences;

    public static void init(Context context){
        if(preferences == null) {
            preferences = context.getSharedPreferences("OTPSharedPreferencesFile", 0);
        }
    }

    public final String getOtpJson(){
        return preferences.getString("OTP_LIST",null);
    }

    public final void saveOtpJson(String json){
        preferences.edit().putString("OTP_LIST", json).commit();
    }

}
