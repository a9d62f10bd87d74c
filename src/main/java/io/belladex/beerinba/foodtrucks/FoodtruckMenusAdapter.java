/*
 * Recycler adapter that shows one row per foodtruck menu, each row holding the menu's name and a
 * nested vertical list of its products. Rows are inflated from the menus layout and bound by
 * position from the list given at construction. Each bind hands that menu's products to a fresh
 * products adapter on the row's inner list. The inner list's layout settings are fixed once per
 * holder, when the holder is created.
 */
package io.belladex.beerinba.foodtrucks;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.belladex.beerinba.R;
import io.belladex.beerinba.model.FoodtruckMenu;

import java.util.List;

public class FoodtruckMenusAdapter extends RecyclerView.Adapter<FoodtruckMenusAdapter.ViewHolder> {
    /**
     * Held by reference and not copied; item count and binds read it directly, so any change to it
     * needs a notify call on this adapter.
     */
    private final List<FoodtruckMenu> menus;

    public FoodtruckMenusAdapter(List<FoodtruckMenu> menus) {
        this.menus = menus;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.foodtruck_menus, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FoodtruckMenu foodtruckMenu = menus.get(position);
        holder.mName.setText(foodtruckMenu.getName());
        // A new products adapter is made on every bind, so a recycled row drops the previous
        // menu's products instead of showing them.
        holder.mProducts.setAdapter(new FoodtruckProductsAdapter(foodtruckMenu.getProducts()));
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.menuName) TextView mName;
        @Bind(R.id.menuProducts) RecyclerView mProducts;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mProducts.setHasFixedSize(true);
            // Nested scrolling is off so the inner list does not scroll on its own inside the
            // outer list.
            mProducts.setNestedScrollingEnabled(false);
            mProducts.setLayoutManager(new LinearLayoutManager(view.getContext()));
        }
    }
}
