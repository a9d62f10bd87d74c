/*
 * Binds a list of stores to rows inflated from store_list_content. Each ViewHolder keeps the store
 * it shows, and its click listener reads that store when tapped. The store goes whole as JSON
 * under the "store" extra, which StoreDetailActivity reads back through the same JsonUtil.
 */
package io.belladex.beerinba.stores;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import io.belladex.beerinba.R;
import io.belladex.beerinba.model.Store;
import io.belladex.beerinba.util.JsonUtil;

import java.util.List;

/**
 * One row per brewery with its name and logo; a tap opens its detail screen.
 */
public class StoresAdapter extends RecyclerView.Adapter<StoresAdapter.ViewHolder> {

    /**
     * Both the Picasso context and the activity that starts the detail screen.
     */
    private final Activity mActivity;
    /**
     * A two-pane layout is not handled yet; StoresListActivity always passes false.
     */
    private final boolean mTwoPane;
    /**
     * Held as given; getItemCount reads its size, so it must not be null.
     */
    private final List<Store> mStores;

    public StoresAdapter(Activity activity, boolean twoPane, List<Store> stores) {
        mActivity = activity;
        mTwoPane = twoPane;
        mStores = stores;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.store_list_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Set on every bind because rows are recycled; the click reads this, not the position.
        holder.mStore = mStores.get(position);
        holder.mStoreName.setText(holder.mStore.getName());

        // The first image serves as the logo, as in the other lists.
        if (holder.mStore.hasImages()) {
            holder.mStoreLogo.setVisibility(View.VISIBLE);
            Picasso.with(mActivity).load(holder.mStore.getImages().get(0)).into(holder.mStoreLogo);
        } else {
            // Hides a logo left from a store shown before on a recycled row; INVISIBLE keeps the
            // space, so names stay aligned.
            holder.mStoreLogo.setVisibility(View.INVISIBLE);
        }

        // Binding sets a new listener, which replaces the one from the row's previous store.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, StoreDetailActivity.class);
                // The whole store, beers included, goes into the extra.
                intent.putExtra("store", JsonUtil.getInstance().toJson(holder.mStore));
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mStores.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mStoreLogo;
        private final TextView mStoreName;
        /**
         * The store this row was bound to last.
         */
        private Store mStore;

        public ViewHolder(View view) {
            super(view);
            mStoreLogo = (ImageView) view.findViewById(R.id.storeLogo);
            mStoreName = (TextView) view.findViewById(R.id.storeName);
        }
    }
}
