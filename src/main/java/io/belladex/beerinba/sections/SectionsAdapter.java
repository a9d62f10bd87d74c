/*
 * Shows a list of `Section` items in a `RecyclerView`, each drawn by a `SectionViewController`
 * that `ViewControllerFactory` picks for that section and the adapter's drawing mode.
 * `getItemViewType` returns the position, so each position is its own view type. That lets
 * `onCreateViewHolder` look up the section for that position and build the matching controller,
 * and holders are never reused across positions. Binding stores the section in the holder, sets a
 * background and draws. A tap on a row passes the bound section to the callback.
 */
package io.belladex.beerinba.sections;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import io.belladex.beerinba.R;
import io.belladex.beerinba.callbacks.OnSelectedCallback;
import io.belladex.beerinba.model.Section;
import io.belladex.beerinba.uicontrollers.DrawingModes;
import io.belladex.beerinba.uicontrollers.ViewControllerFactory;
import io.belladex.beerinba.uicontrollers.sections.SectionViewController;

import java.util.List;

public class SectionsAdapter extends RecyclerView.Adapter<SectionsAdapter.ViewHolder> {

    private Activity mActivity;
    private List<Section> mData;
    private OnSelectedCallback<Section> mCallback;
    private DrawingModes mDrawingMode;

    public class ViewHolder extends RecyclerView.ViewHolder {

        private SectionViewController mSectionViewController;

        /**
         * Set on every bind and read by the click listener, so a click always reports the section
         * currently shown in this holder.
         */
        private Section mSection;

        public ViewHolder(final SectionViewController sectionViewController) {
            super(sectionViewController.getView());
            mSectionViewController = sectionViewController;
            // Controls are initialized once per holder, at creation; `onBindViewHolder` only
            // recolors and redraws.
            mSectionViewController.initializeControls();
            mSectionViewController.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCallback.onSelected(mSection);
                    }
                });
        }
    }

    public SectionsAdapter(Activity activity, List<Section> sections, OnSelectedCallback<Section> callback) {
        mActivity = activity;
        mData = sections;
        mCallback = callback;
        // Without an explicit mode, sections are drawn as a list, which also enables the per-row
        // shading in `onBindViewHolder`.
        mDrawingMode = DrawingModes.LIST;
    }

    public SectionsAdapter(Activity activity, List<Section> sections, OnSelectedCallback<Section> callback,
                           DrawingModes gridMode) {
        mActivity = activity;
        mData = sections;
        mCallback = callback;
        mDrawingMode = gridMode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // `viewType` is the position (see `getItemViewType`), so this fetches the section that
        // will be bound to this holder.
        Section section = mData.get(viewType);
        SectionViewController sectionViewController = ViewControllerFactory.getSectionViewController(mActivity, section,
                mDrawingMode);
        sectionViewController.inflateInParent(parent, false);
        ViewHolder viewHolder = new ViewHolder(sectionViewController);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mSection = mData.get(position);
        // In LIST mode the first rows are shaded black1, black2, black3, and every later row stays
        // black3. For example, position 4 gets black3. GRID mode uses black3 for all cells.
        int backgroundColor = ContextCompat.getColor(mActivity, R.color.black3);
        if (mDrawingMode.equals(DrawingModes.LIST)) {
            if (position == 0) {
                backgroundColor = ContextCompat.getColor(mActivity, R.color.black1);
            } else if (position == 1) {
                backgroundColor = ContextCompat.getColor(mActivity, R.color.black2);
            } else if (position == 2) {
                backgroundColor = ContextCompat.getColor(mActivity, R.color.black3);
            }
        }
        holder.mSectionViewController.setBackgroundColor(backgroundColor);
        holder.mSectionViewController.drawSection();
    }

    @Override
    public int getItemViewType(int position) {
        // Making each position its own type costs view recycling between rows, but lets each row
        // get a controller fitted to its own section.
        return position;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

}
