// Stand-in for Answers (com.crashlytics.android.answers): writes each event to the Android log;
// nothing is sent anywhere.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logContentView(ContentViewEvent event) {
        log("logContentView", event);
    }

    public void logLogin(LoginEvent event) {
        log("logLogin", event);
    }

    public void logSignUp(SignUpEvent event) {
        log("logSignUp", event);
    }

    public void logPurchase(PurchaseEvent event) {
        log("logPurchase", event);
    }

    public void logStartCheckout(StartCheckoutEvent event) {
        log("logStartCheckout", event);
    }

    private void log(String what, AnswersEvent<?> event) {
        Log.d(TAG, what + ": " + event);
    }
}
