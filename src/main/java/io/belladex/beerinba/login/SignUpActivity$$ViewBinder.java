/*
 * Connects the sign-up screen's views to the matching fields of a SignUpActivity. bind looks up
 * each view by its resource id in the given source through the finder, casts it to the field's
 * declared type and stores it in the target. unbind clears the same fields back to null. bind has
 * to run after the layout is inflated and before the activity uses any of these fields.
 * SignUpActivity.onCreate does this by calling ButterKnife.bind right after setContentView.
 */
package io.belladex.beerinba.login;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.belladex.beerinba.R;

/**
 * Works for SignUpActivity or any subclass, because it only writes the protected fields declared
 * there.
 */
public class SignUpActivity$$ViewBinder<T extends SignUpActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is the required kind, so an id missing from the layout fails here instead of
   * leaving a field null. The quoted string names the field so that failure can say which one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The form container is stored without a cast because its field is a plain View.
    view = finder.findRequiredView(source, R.id.signupForm, "field 'mSignUpForm'");
    target.mSignUpForm = view;
    // Each input is bound as a pair: the TextInputLayout that shows the error text and the
    // EditText that holds the value.
    view = finder.findRequiredView(source, R.id.input_layout_first_name, "field 'mFirstNameInputLayout'");
    target.mFirstNameInputLayout = finder.castView(view, R.id.input_layout_first_name, "field 'mFirstNameInputLayout'");
    view = finder.findRequiredView(source, R.id.input_first_name, "field 'mFirstName'");
    target.mFirstName = finder.castView(view, R.id.input_first_name, "field 'mFirstName'");
    view = finder.findRequiredView(source, R.id.input_layout_last_name, "field 'mLastNameInputLayout'");
    target.mLastNameInputLayout = finder.castView(view, R.id.input_layout_last_name, "field 'mLastNameInputLayout'");
    view = finder.findRequiredView(source, R.id.input_last_name, "field 'mLastName'");
    target.mLastName = finder.castView(view, R.id.input_last_name, "field 'mLastName'");
    view = finder.findRequiredView(source, R.id.input_layout_email, "field 'mEmailInputLayout'");
    target.mEmailInputLayout = finder.castView(view, R.id.input_layout_email, "field 'mEmailInputLayout'");
    view = finder.findRequiredView(source, R.id.input_email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.input_email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.input_layout_age, "field 'mAgeInputLayout'");
    target.mAgeInputLayout = finder.castView(view, R.id.input_layout_age, "field 'mAgeInputLayout'");
    view = finder.findRequiredView(source, R.id.input_age, "field 'mAge'");
    target.mAge = finder.castView(view, R.id.input_age, "field 'mAge'");
    view = finder.findRequiredView(source, R.id.input_layout_phone, "field 'mPhoneInputLayout'");
    target.mPhoneInputLayout = finder.castView(view, R.id.input_layout_phone, "field 'mPhoneInputLayout'");
    view = finder.findRequiredView(source, R.id.input_phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.input_phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.input_layout_password, "field 'mPasswordInputLayout'");
    target.mPasswordInputLayout = finder.castView(view, R.id.input_layout_password, "field 'mPasswordInputLayout'");
    view = finder.findRequiredView(source, R.id.input_password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.input_password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.input_layout_password_confirm, "field 'mPasswordConfirmInputLayout'");
    target.mPasswordConfirmInputLayout = finder.castView(view, R.id.input_layout_password_confirm, "field 'mPasswordConfirmInputLayout'");
    view = finder.findRequiredView(source, R.id.input_password_confirm, "field 'mPasswordConfirm'");
    target.mPasswordConfirm = finder.castView(view, R.id.input_password_confirm, "field 'mPasswordConfirm'");
    // These two text views act as the male and female options. The activity recolours them to show
    // which one is selected.
    view = finder.findRequiredView(source, R.id.masculineTextView, "field 'mMasculineView'");
    target.mMasculineView = finder.castView(view, R.id.masculineTextView, "field 'mMasculineView'");
    view = finder.findRequiredView(source, R.id.femaleTextView, "field 'mFemaleView'");
    target.mFemaleView = finder.castView(view, R.id.femaleTextView, "field 'mFemaleView'");
    // The submit control is bound as a TextView. The activity only needs a click listener on it.
    view = finder.findRequiredView(source, R.id.submitButton, "field 'mButton'");
    target.mButton = finder.castView(view, R.id.submitButton, "field 'mButton'");
  }

  /**
   * Sets every field that bind filled back to null, so the activity no longer holds these views.
   * Anything that reads the fields after this gets null.
   */
  @Override public void unbind(T target) {
    target.mSignUpForm = null;
    target.mFirstNameInputLayout = null;
    target.mFirstName = null;
    target.mLastNameInputLayout = null;
    target.mLastName = null;
    target.mEmailInputLayout = null;
    target.mEmail = null;
    target.mAgeInputLayout = null;
    target.mAge = null;
    target.mPhoneInputLayout = null;
    target.mPhone = null;
    target.mPasswordInputLayout = null;
    target.mPassword = null;
    target.mPasswordConfirmInputLayout = null;
    target.mPasswordConfirm = null;
    target.mMasculineView = null;
    target.mFemaleView = null;
    target.mButton = null;
  }
}
