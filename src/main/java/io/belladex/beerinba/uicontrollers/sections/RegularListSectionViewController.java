/*
 * List-style section showing a description and an icon from the section_regular_list layout. The
 * icon is found by drawable name at draw time. The calls must come in the order inflateInParent,
 * initializeControls, drawSection, because each step reads fields the previous one set.
 */
package io.belladex.beerinba.uicontrollers.sections;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.belladex.beerinba.R;

public class RegularListSectionViewController implements SectionViewController {

    protected Activity mActivity;
    protected View mView;
    protected TextView mDescriptionTextView;
    protected ImageView mIcon;
    protected String mDescription;
    /**
     * A drawable name such as "ic_ticket", resolved in drawSection.
     */
    protected String mSectionId;

    public RegularListSectionViewController(Activity activity, String sectionId, String description) {
        mActivity = activity;
        mDescription = description;
        mSectionId = sectionId;
    }

    @Override
    public void initializeControls() {
        mDescriptionTextView = (TextView) getView().findViewById(R.id.description);
        mIcon = (ImageView) getView().findViewById(R.id.icon);
    }

    @Override
    public View inflateInParent(ViewGroup parent, boolean appendToParent) {
        mView = LayoutInflater.from(mActivity).inflate(R.layout.section_regular_list, parent, appendToParent);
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
        mDescriptionTextView.setText(mDescription);
        // Stays 0 if the lookup throws.
        int resource = 0;

        try {
            // getIdentifier returns 0 when no drawable has that name, and that 0 is passed on to
            // setImageResource.
            resource = mActivity.getResources().getIdentifier(mSectionId, "drawable", mActivity.getPackageName());
        } catch (Exception e) {
        }

        mIcon.setImageResource(resource);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Requires the view to be inflated already.
        getView().setBackgroundColor(color);
    }
}
