/*
 * Binds the login screen's views into a LoginActivity instance. bind looks up each view by
 * resource id in the given source and stores it on the matching target field, cast to that field's
 * type. unbind clears the same eight fields. LoginActivity triggers bind through ButterKnife.bind
 * in onCreate, before any of its code reads these fields.
 */
package io.belladex.beerinba.login;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.belladex.beerinba.R;

public class LoginActivity$$ViewBinder<T extends io.belladex.beerinba.login.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Every lookup uses findRequiredView, so a missing id fails right here with a message naming
    // the field instead of leaving that field null.
    View view;
    view = finder.findRequiredView(source, R.id.input_layout_email, "field 'mEmailInputLayout'");
    target.mEmailInputLayout = finder.<TextInputLayout>castView(view, R.id.input_layout_email, "field 'mEmailInputLayout'");
    view = finder.findRequiredView(source, R.id.input_email, "field 'mEmailText'");
    target.mEmailText = finder.<EditText>castView(view, R.id.input_email, "field 'mEmailText'");
    view = finder.findRequiredView(source, R.id.input_layout_password, "field 'mPasswordInputLayout'");
    target.mPasswordInputLayout = finder.<TextInputLayout>castView(view, R.id.input_layout_password, "field 'mPasswordInputLayout'");
    view = finder.findRequiredView(source, R.id.input_password, "field 'mPasswordText'");
    target.mPasswordText = finder.<EditText>castView(view, R.id.input_password, "field 'mPasswordText'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mLoginButton'");
    target.mLoginButton = finder.<TextView>castView(view, R.id.btn_login, "field 'mLoginButton'");
    view = finder.findRequiredView(source, R.id.link_signup, "field 'mSignupLink'");
    target.mSignupLink = finder.<TextView>castView(view, R.id.link_signup, "field 'mSignupLink'");
    view = finder.findRequiredView(source, R.id.forgotPassword, "field 'mForgotPassword'");
    target.mForgotPassword = finder.<TextView>castView(view, R.id.forgotPassword, "field 'mForgotPassword'");
    // The form container needs no cast because the activity only toggles its visibility.
    view = finder.findRequiredView(source, R.id.loginForm, "field 'mLoginForm'");
    target.mLoginForm = view;
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is nulled, so the target stops holding references to the views.
    target.mEmailInputLayout = null;
    target.mEmailText = null;
    target.mPasswordInputLayout = null;
    target.mPasswordText = null;
    target.mLoginButton = null;
    target.mSignupLink = null;
    target.mForgotPassword = null;
    target.mLoginForm = null;
  }
}
