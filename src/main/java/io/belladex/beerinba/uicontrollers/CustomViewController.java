/*
 * Contract for controllers that inflate their view into a parent, keep that view and bind its
 * child widgets.
 */
package io.belladex.beerinba.uicontrollers;

import android.view.View;
import android.view.ViewGroup;

public interface CustomViewController {

    public void initializeControls();

    public View inflateInParent(ViewGroup viewGroup, boolean appendToParent);

    public View getView();
}
