/*
 * Fills ForgotPasswordActivity's form container, email input layout, email field and submit button
 * from the bound source by layout id, and sets all four to null in unbind.
 */
package io.belladex.beerinba.login;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.belladex.beerinba.R;

public class ForgotPasswordActivity$$ViewBinder<T extends ForgotPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.signupForm, "field 'mSignUpForm'");
    // The form is declared as a plain View, so it is assigned directly without the castView step
    // that the typed fields use.
    target.mSignUpForm = view;
    view = finder.findRequiredView(source, R.id.input_layout_email, "field 'mEmailInputLayout'");
    target.mEmailInputLayout = finder.castView(view, R.id.input_layout_email, "field 'mEmailInputLayout'");
    view = finder.findRequiredView(source, R.id.input_email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.input_email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.submitButton, "field 'mButton'");
    target.mButton = finder.castView(view, R.id.submitButton, "field 'mButton'");
  }

  @Override
  public void unbind(T target) {
    target.mSignUpForm = null;
    target.mEmailInputLayout = null;
    target.mEmail = null;
    target.mButton = null;
  }
}
