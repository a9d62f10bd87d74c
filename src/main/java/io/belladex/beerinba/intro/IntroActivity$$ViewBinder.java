/*
 * Looks up the intro screen's video view, button container, login button and register button in
 * the bound source, each by its layout id, and stores them in IntroActivity's fields; unbind sets
 * all four back to null.
 */
package io.belladex.beerinba.intro;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.belladex.beerinba.R;
import io.belladex.beerinba.customviews.TextureVideoView;

public class IntroActivity$$ViewBinder<T extends IntroActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these ids fails at bind time instead of
    // leaving a null field; castView converts the found View to the field's declared type.
    view = finder.findRequiredView(source, R.id.cropTextureView, "field 'cropTextureView'");
    target.cropTextureView = finder.castView(view, R.id.cropTextureView, "field 'cropTextureView'");
    view = finder.findRequiredView(source, R.id.buttons, "field 'buttons'");
    target.buttons = finder.castView(view, R.id.buttons, "field 'buttons'");
    view = finder.findRequiredView(source, R.id.loginButton, "field 'loginButton'");
    target.loginButton = finder.castView(view, R.id.loginButton, "field 'loginButton'");
    view = finder.findRequiredView(source, R.id.registerButton, "field 'registerButton'");
    target.registerButton = finder.castView(view, R.id.registerButton, "field 'registerButton'");
  }

  @Override
  public void unbind(T target) {
    target.cropTextureView = null;
    target.buttons = null;
    target.loginButton = null;
    target.registerButton = null;
  }
}
