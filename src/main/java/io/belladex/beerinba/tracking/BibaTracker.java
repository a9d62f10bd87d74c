/*
 * Builds a Retrofit client for the tracking host when constructed, using the shared Gson instance
 * and the error-handling call adapter. It also reports caught errors to Crashlytics as non-fatal
 * exceptions whose message is assembled from the given details.
 */
package io.belladex.beerinba.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;
import io.belladex.beerinba.services.ErrorHandlingCallAdapter;
import io.belladex.beerinba.util.JsonUtil;
import io.belladex.beerinba.util.SharedPreferencesUtil;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BibaTracker {

    private static final String appVersion = "2.1.0-rc5";
    private final Retrofit retrofit;
    private final Context context;

    public BibaTracker(Context context) {
        this.context = context;

        // Retrofit requires the base URL to end with a slash.
        retrofit = new Retrofit.Builder().baseUrl("http://tracking.example/").addConverterFactory(
                GsonConverterFactory.create(JsonUtil.getInstance().getGson())).addCallAdapterFactory(new ErrorHandlingCallAdapter.ErrorHandlingCallAdapterFactory()).build();
    }

    /**
     * Null or empty parts are skipped. For example, apiFailure true, no stored email, activity
     * "Main", method "load" and reason "timeout" give "- API Failure -  Class: Main.  Method:
     * load.  Reason: timeout".
     */
    public void trackCaughtError(boolean apiFailure, String activity, String method, String reason) {
        String user = SharedPreferencesUtil.getUserEmail(context);
        StringBuilder builder = new StringBuilder();

        if (apiFailure) {
            builder.append("- API Failure - ");
        }

        if (!TextUtils.isEmpty(user)) {
            builder.append(" User: ").append(user).append(". ");
        }

        if (!TextUtils.isEmpty(activity)) {
            builder.append(" Class: ").append(activity).append(". ");
        }

        if (!TextUtils.isEmpty(method)) {
            builder.append(" Method: ").append(method).append(". ");
        }

        if (!TextUtils.isEmpty(reason)) {
            builder.append(" Reason: ").append(reason);
        }

        try {
            throw new RuntimeException(builder.toString());
        } catch (Exception e) {
            // Fabric is set up on demand when Crashlytics has no instance yet, so that
            // logException has somewhere to report.
            if (Crashlytics.getInstance() == null) {
                Fabric.with(context, new Crashlytics());
            }

            Crashlytics.logException(e);
        }
    }
}
