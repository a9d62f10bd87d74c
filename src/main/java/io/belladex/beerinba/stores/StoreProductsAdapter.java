/*
 * Shows a list of beers as flip cards in a RecyclerView, with name, type, alcohol, IBU, colour and
 * rating on the front and the description on the back. onBindViewHolder fills a reused ViewHolder
 * from one Beer and resets every piece of state a previous beer may have left, including the face
 * shown, the more-info button and the colour filter. In ranking mode the rating bar can be edited,
 * and all holders share a remaining quota (mQuantityToRank) and the set of beers already rated
 * here. Each accepted user rating is passed on to RatingCallback. Descriptions that measure more
 * than four lines also get a button that opens them in a dialog.
 */
package io.belladex.beerinba.stores;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import io.belladex.beerinba.R;
import io.belladex.beerinba.constants.BeerColors;
import io.belladex.beerinba.model.Beer;
import io.belladex.beerinba.util.ScaleUtil;
import io.belladex.beerinba.util.ViewUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StoreProductsAdapter extends RecyclerView.Adapter<StoreProductsAdapter.ViewHolder> {

    /**
     * Used as given, with no copy; adapter positions index straight into this list.
     */
    private final List<Beer> mProducts;
    private final Activity mActivity;
    /**
     * Kept unchanged for the limit message, while mQuantityToRank counts down from the same value.
     */
    private final Integer mTotalQuantityToRank;
    /**
     * May be null; each call to it is guarded.
     */
    private RatingCallback mRatingPerformedCallback;
    private final boolean mRankingMode;
    /**
     * Remaining number of new beers the user may rate; it drops by one for each beer rated for the
     * first time.
     */
    private Integer mQuantityToRank;
    /**
     * Beers rated here, so that a holder bound to one of them again knows it was rated.
     */
    private final Set<Beer> mRankedBeers = new HashSet<>();

    public StoreProductsAdapter(Activity activity,
                                List<Beer> products,
                                boolean rankingMode,
                                Integer quantityToRank,
                                RatingCallback ratingCallback) {
        mActivity = activity;
        mProducts = products;
        mRankingMode = rankingMode;
        mTotalQuantityToRank = quantityToRank;
        mQuantityToRank = quantityToRank;
        mRatingPerformedCallback = ratingCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // The layout is inflated without attaching it to parent, since RecyclerView attaches the
        // holder's view itself; viewType is ignored because every item uses this same layout.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.store_product, parent, false);

        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Beer product = mProducts.get(position);

        holder.mProductName.setText(product.getName());
        // isEmpty is true for both null and "", and either case hides the type line entirely.
        if (!TextUtils.isEmpty(product.getType())) {
            holder.mProductKind.setVisibility(View.VISIBLE);
            holder.mProductKind.setText(product.getType());
        } else {
            holder.mProductKind.setVisibility(View.GONE);
        }
        holder.mAlcohol.setText(product.getAlcohol());
        holder.mIBU.setText(product.getIbu());
        holder.mBackProductName.setText("Más sobre " + product.getName());
        holder.mBackProductDescription.setText(product.getDescription());
        // A reused holder starts without the previous beer's flipping and more-info button.
        holder.mFlipable = false;
        holder.mMoreInfoButton.setVisibility(View.GONE);
        // A beer without a description cannot flip, so the hint is hidden and mFlipable stays
        // false.
        if (TextUtils.isEmpty(product.getDescription())) {
            holder.mInfoHint.setVisibility(View.GONE);
        } else {
            holder.mInfoHint.setVisibility(View.VISIBLE);
            holder.mFlipable = true;
            // The description's estimated line count decides the button: for example, a
            // description split into 5 lines shows it, while one of exactly 4 lines does not.
            if (getBeerInfoTextViewLines(product.getDescription(), holder.mBackProductDescription) > 4) {
                holder.mMoreInfoButton.setVisibility(View.VISIBLE);
                holder.mMoreInfoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showInfoDialog(product);
                    }
                });
            }
        }
        // 0 means no known colour, so the colour image is hidden and the alcohol background loses
        // any filter of the holder's previous beer.
        int drawableResource = 0;
        if (BeerColors.BLONDE.equals(product.getColor())) {
            drawableResource = R.drawable.beer_blonde;
            holder.mAlcoholBackground.setColorFilter(ContextCompat.getColor(mActivity, R.color.blonde));
        } else if (BeerColors.BLACK.equals(product.getColor())) {
            drawableResource = R.drawable.beer_dark;
            holder.mAlcoholBackground.setColorFilter(ContextCompat.getColor(mActivity, R.color.black_beer));
        } else if (BeerColors.RED.equals(product.getColor())) {
            drawableResource = R.drawable.beer_red;
            holder.mAlcoholBackground.setColorFilter(ContextCompat.getColor(mActivity, R.color.red));
        } else if (BeerColors.AMBER.equals(product.getColor())) {
            drawableResource = R.drawable.beer_amber;
            holder.mAlcoholBackground.setColorFilter(ContextCompat.getColor(mActivity, R.color.amber));
        }
        if (drawableResource == 0) {
            holder.mColorImage.setVisibility(View.GONE);
            holder.mAlcoholBackground.clearColorFilter();
        } else {
            holder.mColorImage.setVisibility(View.VISIBLE);
            holder.mColorImage.setImageDrawable(ContextCompat.getDrawable(mActivity, drawableResource));
        }

        // density is a pixels-per-dp factor, so at a density of 2.0 both faces get a camera
        // distance of 2,000,000. A large distance flattens the perspective of the Y-axis flip.
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        holder.mBack.setCameraDistance(1000000 * scale);
        holder.mFront.setCameraDistance(1000000 * scale);
        // A card left on its back face for the previous beer turns back to its front.
        if (holder.mBackShown) {
            holder.mBackShown = false;
            holder.mBack.setVisibility(View.GONE);
            holder.mFront.setRotationY(0);
            holder.mFront.setAlpha(1);
        }

        // mRankingMode is fixed for the adapter, so each holder always gets the same bar style:
        // editable with a blonde fill, or an indicator with a white fill and a blonde pressed
        // fill.
        if (mRankingMode) {
            holder.mRatingBar.setIndicator(false);
            holder.mRatingBar.setFillColor(ContextCompat.getColor(mActivity, R.color.blonde));
        } else {
            holder.mRatingBar.setIndicator(true);
            holder.mRatingBar.setFillColor(ContextCompat.getColor(mActivity, R.color.white));
            holder.mRatingBar.setPressedFillColor(ContextCompat.getColor(mActivity, R.color.blonde));
        }
        // Unrated beers fall back to 3.0, which is what a rejected rating gets restored to; in
        // ranking mode their bar starts empty, as on a new card.
        holder.originalRating = product.getRating() == null ? 3.0f : product.getRating().floatValue();
        // A rated beer shows its rating, and an unrated one is hidden outside ranking mode. In
        // ranking mode the bar is never hidden, so no visibility reset is needed there. The rating
        // listener acts only on changes marked fromUser, so these settings do not use up the
        // quota.
        if (product.getRating() != null) {
            holder.mRatingBar.setVisibility(View.VISIBLE);
            holder.mRatingBar.setRating(product.getRating());
        } else if (!mRankingMode) {
            holder.mRatingBar.setVisibility(View.GONE);
        } else {
            holder.mRatingBar.setRating(0);
        }
        // Set last; the rating listener reads mBeer at event time to tell which beer was rated and
        // whether it is already among mRankedBeers.
        holder.mBeer = product;
    }
    /**
     * Builds a dialog from beer_detail_dialog, with no title bar and a transparent window
     * background so that only the layout's own drawing shows.
     */
    private void showInfoDialog(final Beer product) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        final AlertDialog dialog = builder.create();
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.beer_detail_dialog, null);
        dialog.setView(dialogLayout);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The title and description are filled in onShow, because the dialog's content views can
        // only be found once the dialog has been shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                TextView title = (TextView) dialog.findViewById(R.id.backProductName);
                TextView description = (TextView) dialog.findViewById(R.id.backProductDescription);
                title.setText("Más sobre " + product.getName());
                description.setText(product.getDescription());
            }
        });
        dialog.show();
    }
    /**
     * Estimates how many lines info takes by splitting it with a Paint that copies the TextView's
     * text size and typeface. The width used is the display width minus the pixel value ScaleUtil
     * gives for 25, not the view's own width, and the line count is the number of strings
     * ViewUtils returns.
     */
    private int getBeerInfoTextViewLines(String info, TextView textView) {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        width -= ScaleUtil.getPxFromDp(25, mActivity);
        Paint textPaint = new Paint();
        textPaint.setTextSize(textView.getTextSize());
        textPaint.setTypeface(textView.getTypeface());
        List<String> split = ViewUtils.splitWordsIntoStringsThatFit(info, width, textPaint);
        return split.size();
    }
    @Override
    public int getItemCount() {
        // Follows the size of the shared list, so items added to or removed from it show up only
        // once RecyclerView is notified.
        return mProducts.size();
    }
    /**
     * The snackbar is short-lived and anchored on the given view, which here is always the
     * holder's root view.
     */
    private void showSnackbar(String message, View view) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The holder keeps its own flip state, and mFlipable is set only during bind. Bind resets both
     * when RecyclerView reuses the holder for another beer.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        @Bind(R.id.productName)
        public TextView mProductName;
        @Bind(R.id.backProductName)
        public TextView mBackProductName;
        @Bind(R.id.backProductDescription)
        public TextView mBackProductDescription;
        @Bind(R.id.productKind)
        public TextView mProductKind;
        @Bind(R.id.productAlcohol)
        public TextView mAlcohol;
        @Bind(R.id.productIBU)
        public TextView mIBU;
        @Bind(R.id.beerMoreInfoButton)
        public ImageView mMoreInfoButton;
        @Bind(R.id.beerColorImage)
        public ImageView mColorImage;
        @Bind(R.id.alcoholBackground)
        public ImageView mAlcoholBackground;
        @Bind(R.id.ratingBar)
        public SimpleRatingBar mRatingBar;
        @Bind(R.id.beerCardFront)
        public View mFront;
        @Bind(R.id.beerCardBack)
        public View mBack;
        @Bind(R.id.beerInfoHint)
        public View mInfoHint;
        @Bind(R.id.beerContainer)
        public View mContainer;
        /**
         * The beer from the latest bind; the rating listener, which is set only once per holder,
         * reads it.
         */
        public Beer mBeer;
        /**
         * The value restored onto the bar when a user rating goes over the quota; 3.0 for unrated
         * beers.
         */
        public Float originalRating;
        /**
         * True while the back face is shown; flip toggles it, and bind clears it.
         */
        private boolean mBackShown;
        private boolean mFlipable;

        /**
         * ButterKnife.bind has to come first, because the listeners below are attached to bound
         * fields such as mContainer and mRatingBar.
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mView = view;
            mBackShown = false;

            mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on cards without a description are ignored, since bind leaves mFlipable
                    // false for them.
                    if (mFlipable) {
                        flip();
                    }
                }
            });

            mRatingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {

                @SuppressWarnings("ConstantConditions")
                @Override
                public void onRatingChanged(SimpleRatingBar simpleRatingBar,
                                            float percentFilled,
                                            boolean fromUser) {
                    // The rating bar has already moved when this fires, so a user rating past the
                    // quota is undone by resetting it to the bound value. A beer already among the
                    // rated ones can be re-rated without using up another slot.
                    boolean ranked = mRankedBeers.contains(ViewHolder.this.mBeer);
                    // Worked example with a quota of 2: rating beer A leaves 1 and rating beer B
                    // leaves 0. A user rating on beer C is then reset to C's originalRating and
                    // shows "Ya rankeaste las 2 cervezas", while re-rating A is still reported.
                    // Membership relies on Beer's equals and hashCode through the HashSet. Changes
                    // not made by the user match none of the branches, including the one made by
                    // setRating in the reset.
                    if (mQuantityToRank <= 0 && !ranked && fromUser) {
                        ViewHolder.this.mRatingBar.setRating(ViewHolder.this.originalRating);
                        showSnackbar("Ya rankeaste las " + mTotalQuantityToRank + " cervezas", mView);
                    } else if (!ranked && fromUser) {
                        mRankedBeers.add(ViewHolder.this.mBeer);
                        mQuantityToRank--;
                        if (mRatingPerformedCallback != null) {
                            mRatingPerformedCallback.onRated(ViewHolder.this.mBeer, percentFilled);
                        }
                    } else if (fromUser && mRatingPerformedCallback != null) {
                        // A changed rating of a beer already rated here is reported too.
                        mRatingPerformedCallback.onRated(ViewHolder.this.mBeer, percentFilled);
                    }
                }
            });
        }
        /**
         * New animator sets are loaded on every flip, so each call has its own listeners and
         * targets. The back face is made visible before it is animated in.
         */
        private void flip() {
            if (mBack.getVisibility() != View.VISIBLE) {
                mBack.setVisibility(View.VISIBLE);
            }
            AnimatorSet flipOut = (AnimatorSet) AnimatorInflater.loadAnimator(mActivity, R.animator.flip_out);
            AnimatorSet flipIn = (AnimatorSet) AnimatorInflater.loadAnimator(mActivity, R.animator.flip_in);

            // Clicks on the card are switched off while an animation runs, so a tap cannot start
            // another flip over one still in progress.
            flipOut.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    mContainer.setClickable(false);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mContainer.setClickable(true);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            flipIn.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    mContainer.setClickable(false);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mContainer.setClickable(true);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            // The back is not shown yet, so the front flips out and the back flips in; the else
            // branch reverses the targets. mBackShown switches right away, not when the animation
            // ends.
            if (!mBackShown) {
                flipOut.setTarget(mFront);
                flipIn.setTarget(mBack);

                flipOut.start();
                flipIn.start();

                mBackShown = true;
            } else {
                flipOut.setTarget(mBack);
                flipIn.setTarget(mFront);

                flipIn.start();
                flipOut.start();

                mBackShown = false;
            }
        }
    }
}
