/*
 * Footer section that shows one description text. inflateInParent must run before
 * initializeControls, and initializeControls before drawSection, otherwise the view or the text
 * view is still null when used.
 */
package io.belladex.beerinba.uicontrollers.sections;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.belladex.beerinba.R;

public class RegularFooterSectionViewController implements SectionViewController {

    protected Activity mActivity;
    protected View mView;
    protected TextView mDescriptionTextView;
    protected String mDescription;

    public RegularFooterSectionViewController(Activity activity, String description) {
        mActivity = activity;
        mDescription = description;
    }

    @Override
    public void initializeControls() {
        // Looks up the text view inside this controller's own inflated view, so it requires
        // inflateInParent first.
        mDescriptionTextView = (TextView) getView().findViewById(R.id.description);
    }

    @Override
    public View inflateInParent(ViewGroup parent, boolean appendToParent) {
        mView = LayoutInflater.from(mActivity).inflate(R.layout.section_regular_footer, parent, appendToParent);
        return mView;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mView.setOnClickListener(onClickListener);
    }

    @Override
    public void drawSection() {
        // Sets the text given to the constructor; calling it again just sets the same text.
        mDescriptionTextView.setText(mDescription);
    }

    @Override
    public void setBackgroundColor(int color) {
        getView().setBackgroundColor(color);
    }
}
