/*
 * Adds click handling, background color and drawSection to the view contract; drawSection fills
 * the already bound child views from the controller's state.
 */
package io.belladex.beerinba.uicontrollers.sections;

import android.view.View;

import io.belladex.beerinba.uicontrollers.CustomViewController;

public interface SectionViewController extends CustomViewController {

    public void setOnClickListener(View.OnClickListener onClickListener);

    public void drawSection();

    public void setBackgroundColor(int color);
}
