/*
 * Stores user session data and first-time-use flags in two private SharedPreferences files.
 * user_data holds the access token, email and weight, and user_ftu_data holds one boolean for each
 * key the caller chooses. Every write goes through apply, so it is saved to disk in the
 * background, and getters in the same process see the new value at once.
 */
package io.belladex.beerinba.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private static final String USER_FILE_KEY = "user_data";
    private static final String USER_FTU_FILE_KEY = "user_ftu_data";
    private static final String USER_EMAIL_KEY = "user_email";
    private static final String USER_WEIGHT_KEY = "user_weight";
    private static final String ACCESS_TOKEN_KEY = "access_token";

    /**
     * Token and email are written in one edit, so they are applied together.
     */
    public static void saveCredentials(Context context, String accessToken, String email) {
        SharedPreferences sharedPref = context.getSharedPreferences(USER_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(ACCESS_TOKEN_KEY, accessToken);
        editor.putString(USER_EMAIL_KEY, email);
        editor.apply();
    }

    /**
     * putInt takes a primitive int, so a null weight throws NullPointerException when it is
     * unboxed.
     */
    public static void saveWeight(Context context, Integer weight) {
        SharedPreferences sharedPref = context.getSharedPreferences(USER_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(USER_WEIGHT_KEY, weight);
        editor.apply();
    }

    /**
     * Only the token is removed here, so getUserEmail and getUserWeight still return the last
     * saved values after this call.
     */
    public static void deleteCredentials(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(USER_FILE_KEY, Context.MODE_PRIVATE);
        preferences.edit().remove(ACCESS_TOKEN_KEY).apply();
    }

    public static String getToken(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(USER_FILE_KEY, Context.MODE_PRIVATE);
        // Returns an empty string rather than null when no token has been saved.
        return sharedPref.getString(ACCESS_TOKEN_KEY, "");
    }

    public static String getUserEmail(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(USER_FILE_KEY, Context.MODE_PRIVATE);
        return sharedPref.getString(USER_EMAIL_KEY, "");
    }

    /**
     * A key counts as used once true is stored for it, and wasUsed returns false for any key never
     * saved.
     */
    public static void saveUsage(Context context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences(USER_FTU_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, true);
        editor.apply();
    }

    public static Boolean wasUsed(Context context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences(USER_FTU_FILE_KEY, Context.MODE_PRIVATE);
        return sharedPref.getBoolean(key, false);
    }

    public static void deleteUsageRecord(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(USER_FTU_FILE_KEY, Context.MODE_PRIVATE);
        preferences.edit().remove(key).apply();
    }

    public static void deleteAllUsageRecord(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(USER_FTU_FILE_KEY, Context.MODE_PRIVATE);
        // Each key is removed through its own editor and apply call, one at a time.
        for (String key : preferences.getAll().keySet())
            preferences.edit().remove(key).apply();
    }

    public static Integer getUserWeight(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(USER_FILE_KEY, Context.MODE_PRIVATE);
        // Returns 0 when no weight has been saved, so 0 cannot be told apart from a missing value.
        return sharedPref.getInt(USER_WEIGHT_KEY, 0);
    }
}
