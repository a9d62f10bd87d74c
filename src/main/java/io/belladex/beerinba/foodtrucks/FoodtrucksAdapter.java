/*
 * Recycler adapter for the foodtruck list. Each row shows a foodtruck's logo with its name, and
 * tapping a row opens the detail screen with the foodtruck passed as JSON. When the first image
 * URL loads into the logo, the name fades out and is then removed; rows without images get a grey
 * background and keep the name visible. Rows slide in from the bottom the first time their
 * position is shown, tracked by the highest position animated so far. Any running slide is cleared
 * when a row leaves the window, and the activity passed in is the context for images, colors,
 * animations and starting the detail screen.
 */
package io.belladex.beerinba.foodtrucks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.belladex.beerinba.R;
import io.belladex.beerinba.model.Foodtruck;
import io.belladex.beerinba.util.JsonUtil;

import java.util.List;

public class FoodtrucksAdapter extends RecyclerView.Adapter<FoodtrucksAdapter.ViewHolder> {
    /**
     * Highest position that has played the slide-in so far; it starts at -1 so that position 0
     * animates on the first bind.
     */
    private int lastPosition = -1;

    private final List<Foodtruck> mFoodtrucks;
    private AppCompatActivity mActivity;
    private boolean mTwoPane;

    public FoodtrucksAdapter(AppCompatActivity activity, List<Foodtruck> foodtrucks) {
        mFoodtrucks = foodtrucks;
        mActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.foodtruck_list_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The holder keeps the bound foodtruck because the click listener reads it at click time,
        // which gives the row's current foodtruck even after recycling.
        holder.mFoodtruck = mFoodtrucks.get(position);
        holder.mFoodtruckName.setText(holder.mFoodtruck.getName());
        // A reused row may have its name faded out, or fading, for the previous foodtruck's logo.
        holder.mFoodtruckName.animate().cancel();
        holder.mFoodtruckName.setAlpha(1);
        holder.mFoodtruckName.setVisibility(View.VISIBLE);

        if (holder.mFoodtruck.hasImages()) {
            // Only the first image URL is used as the logo.
            Picasso.with(mActivity).load(holder.mFoodtruck.getImageUrls().get(0)).into(holder.mFoodtruckLogo, new Callback() {
                @Override
                public void onSuccess() {
                    // The name is hidden only after a successful load, so on error it stays
                    // visible. GONE is applied when the fade ends so the faded name stops taking
                    // layout space.
                    holder.mFoodtruckName.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            holder.mFoodtruckName.setVisibility(View.GONE);
                        }
                    });

                }

                @Override
                public void onError() {

                }
            });

        } else {
            // Clears any logo left from a recycled row, or still loading for it, and shows a grey
            // background instead.
            Picasso.with(mActivity).cancelRequest(holder.mFoodtruckLogo);
            holder.mFoodtruckLogo.setImageDrawable(null);
            holder.mFoodtruckLogo.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.grey));
            holder.mFoodtruckName.setText(holder.mFoodtruck.getName());
        }

        // A new listener is set on every bind and replaces the one left on a recycled row.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                Intent intent = new Intent(context, FoodtruckDetailActivity.class);
                // The foodtruck is turned into JSON by the shared JsonUtil instance and sent under
                // the key foodtruck, so the detail screen has to read it from that key.
                intent.putExtra("foodtruck", JsonUtil.getInstance().toJson(holder.mFoodtruck));
                mActivity.startActivity(intent);
            }
        });

        setAnimation(holder.mView, position);
    }

    @Override
    public int getItemCount() {
        return mFoodtrucks.size();
    }

    @Override
    public void onViewDetachedFromWindow(FoodtrucksAdapter.ViewHolder holder) {
        // Stops a slide-in that is still running when the row scrolls off, so a reused view does
        // not carry the earlier animation.
        holder.clearAnimation();
    }


    // Slides in only items that have not been shown before
    private void setAnimation(View viewToAnimate, int position) {
        // For example, binding positions 0, 1 and 2 animates each of them, but scrolling back to 1
        // does not, because 1 is not above lastPosition 2. The counter is never reset for the life
        // of the adapter.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_bottom);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        @Bind(R.id.foodtruckLogo) public ImageView mFoodtruckLogo;
        @Bind(R.id.foodtruckName) public TextView mFoodtruckName;
        /**
         * Set on each bind and null until the holder is first bound.
         */
        public Foodtruck mFoodtruck;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mView = view;
        }

        @Override
        public String toString() {
            // Appends the name currently shown in the row to the default holder text.
            return super.toString() + " '" + mFoodtruckName.getText() + "'";
        }

        public void clearAnimation() {
            mView.clearAnimation();
        }
    }
}
