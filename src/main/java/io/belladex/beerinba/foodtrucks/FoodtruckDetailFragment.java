/*
 * Lists a foodtruck's menus. onCreate parses the foodtruck JSON from the arguments and sets its
 * name as the title of the host activity's collapsing toolbar. onCreateView inflates the layout,
 * binds the RecyclerView and, only if a foodtruck was parsed, fills it with a
 * FoodtruckMenusAdapter. onCreate must run before onCreateView, which depends on mFoodtruck.
 */
package io.belladex.beerinba.foodtrucks;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.belladex.beerinba.R;
import io.belladex.beerinba.decoration.VerticalSpaceItemDecoration;
import io.belladex.beerinba.model.Foodtruck;
import io.belladex.beerinba.util.JsonUtil;
import io.belladex.beerinba.util.ScaleUtil;

/**
 * Shows a foodtruck's menus. The ARG_FOODTRUCK argument holds the whole foodtruck as JSON.
 */
public class FoodtruckDetailFragment extends Fragment {
    /**
     * Same key text as the intent extra FoodtruckDetailActivity reads, and the key that activity
     * puts the JSON under.
     */
    public static final String ARG_FOODTRUCK = "foodtruck";

    @Bind(R.id.products)
    RecyclerView mMenusRecyclerView;

    private Foodtruck mFoodtruck;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the key mFoodtruck stays null, and onCreateView then leaves the list unfilled.
        if (getArguments().containsKey(ARG_FOODTRUCK)) {
            mFoodtruck = JsonUtil.getInstance().fromJson(getArguments().getString(ARG_FOODTRUCK), Foodtruck.class);

            // Looked up through the host activity; the null check covers hosts whose layout has no
            // toolbar_layout view.
            CollapsingToolbarLayout appBarLayout = (CollapsingToolbarLayout) getActivity().findViewById(R.id.toolbar_layout);
            if (appBarLayout != null) {
                appBarLayout.setTitle(mFoodtruck.getName());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.foodtruck_detail, container, false);
        // Binding must come before populateProductsRecyclerView, which uses mMenusRecyclerView.
        ButterKnife.bind(this, rootView);

        if (mFoodtruck != null) {
            populateProductsRecyclerView();
        }

        return rootView;
    }

    private void populateProductsRecyclerView() {
        mMenusRecyclerView.setHasFixedSize(true);
        mMenusRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Places a 10 dp gap, converted to pixels, between menu entries.
        mMenusRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(ScaleUtil.getPxFromDp(10, getContext())));
        mMenusRecyclerView.setNestedScrollingEnabled(false);
        mMenusRecyclerView.setAdapter(new FoodtruckMenusAdapter(mFoodtruck.getMenus()));
    }
}
