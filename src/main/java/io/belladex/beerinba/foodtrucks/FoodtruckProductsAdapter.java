/*
 * Recycler adapter for the products of one menu, with one row per product showing its name, an
 * optional price and an optional description. Each bind sets the name, then shows or hides the
 * price and description views depending on what the product has. Because rows are recycled, both
 * optional views get an explicit visibility in every branch.
 */
package io.belladex.beerinba.foodtrucks;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.belladex.beerinba.R;
import io.belladex.beerinba.model.FoodtruckProduct;
import io.belladex.beerinba.util.CurrenciesUtil;

import java.util.List;

public class FoodtruckProductsAdapter extends RecyclerView.Adapter<FoodtruckProductsAdapter.ViewHolder> {
    private List<FoodtruckProduct> mProducts;

    public FoodtruckProductsAdapter(List<FoodtruckProduct> foodtruckProducts) {
        mProducts = foodtruckProducts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.foodtruck_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FoodtruckProduct foodtruckProduct = mProducts.get(position);
        holder.mProductName.setText(foodtruckProduct.getName());

        // A null price hides the price view, and any other price is formatted by the currency
        // helper. Visibility is set in both branches so a row reused from a product with a price
        // does not keep that old price visible.
        if (foodtruckProduct.getPrice() != null) {
            holder.mProductPrice.setVisibility(View.VISIBLE);
            holder.mProductPrice.setText(CurrenciesUtil.formatNumber(foodtruckProduct.getPrice(), true, false));
        } else {
            holder.mProductPrice.setVisibility(View.GONE);
        }

        // hasDescription decides here rather than a null check. The text is set only when the view
        // is shown, so a hidden row can still hold the previous product's description without
        // displaying it.
        if (foodtruckProduct.hasDescription()) {
            holder.mBackProductDescription.setVisibility(View.VISIBLE);
            holder.mBackProductDescription.setText(foodtruckProduct.getDescription());
        } else {
            holder.mBackProductDescription.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mProducts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.productName) TextView mProductName;
        @Bind(R.id.productPrice) TextView mProductPrice;
        @Bind(R.id.backProductDescription) TextView mBackProductDescription;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
