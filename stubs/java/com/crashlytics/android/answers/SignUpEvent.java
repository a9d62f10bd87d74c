// Stand-in for Answers (com.crashlytics.android.answers): a sign-up event, only logged.
package com.crashlytics.android.answers;

public class SignUpEvent extends AnswersEvent<SignUpEvent> {
    public SignUpEvent putSuccess(boolean success) {
        return put("success", success);
    }
}
