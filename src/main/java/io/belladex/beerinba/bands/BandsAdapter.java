/*
 * Feeds a RecyclerView with one row per band. Each row shows the band's first image as a logo, or
 * hides the logo when there are no images, along with the name and time; the top line is hidden on
 * the first row. Tapping a row starts BandDetailActivity with the band serialized to JSON under
 * "band". Rows slide in from the bottom the first time their position is bound, and lastPosition
 * remembers the furthest position animated.
 */
package io.belladex.beerinba.bands;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import io.belladex.beerinba.R;
import io.belladex.beerinba.model.Band;
import io.belladex.beerinba.util.JsonUtil;

import java.util.List;

public class BandsAdapter extends RecyclerView.Adapter<BandsAdapter.ViewHolder> {

    private final List<Band> mBands;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate too.
     */
    private int lastPosition = -1;
    /**
     * Used for inflating rows, loading logos, loading animations and starting the detail screen.
     */
    private Activity mActivity;

    public BandsAdapter(Activity activity, List<Band> items) {
        mBands = items;
        mActivity = activity;
    }

    @Override
    public BandsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity)
                .inflate(R.layout.bands_list_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BandsAdapter.ViewHolder holder, int position) {
        // The holder keeps the band it shows, so the click listener reads the band bound at click
        // time.
        holder.mBand = mBands.get(position);

        // Recycled holders keep their last visibility, so both branches must set it.
        if (position == 0)
            holder.mTopLine.setVisibility(View.INVISIBLE);
        else
            holder.mTopLine.setVisibility(View.VISIBLE);

        // INVISIBLE rather than GONE keeps the logo's space in the row when there is no image.
        if (holder.mBand.hasImages()) {
            holder.mBandLogo.setVisibility(View.VISIBLE);
            Picasso.with(mActivity)
                    .load(holder.mBand.getImages().get(0))
                    .into(holder.mBandLogo);
        } else {
            holder.mBandLogo.setVisibility(View.INVISIBLE);
        }

        holder.mBandName.setText(holder.mBand.getName());
        holder.mBandTime.setText(holder.mBand.getTime());
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                Intent intent = new Intent(context, BandDetailActivity.class);
                intent.putExtra("band", JsonUtil.getInstance().toJson(holder.mBand));
                mActivity.startActivity(intent);
            }
        });

        // Animation starts after all content is set, so the row slides in fully filled.
        setAnimation(holder.mView, position);
    }

    @Override
    public int getItemCount() {
        return mBands.size();
    }

    /**
     * This method is called by system, when view is not visible to user anymore.
     * Thus we clear animation on this view so if it would be visible again we will see it from start.
     */
    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        holder.clearAnimation();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        private ImageView mBandLogo;
        private TextView mBandName;
        private TextView mBandTime;
        private View mTopLine;
        private Band mBand;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mBandLogo = (ImageView) view.findViewById(R.id.bandLogo);
            mBandName = (TextView) view.findViewById(R.id.bandName);
            mBandTime = (TextView) view.findViewById(R.id.bandTime);
            mTopLine = view.findViewById(R.id.topLine);
        }

        public void clearAnimation()
        {
            mView.clearAnimation();
        }
    }

    /**
     * Only positions beyond lastPosition animate. For example, binding 0, 1 and 2 animates each
     * and leaves lastPosition at 2; scrolling back to 1 does not animate, while binding 3 does.
     * New adapters start again from -1.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_bottom);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
