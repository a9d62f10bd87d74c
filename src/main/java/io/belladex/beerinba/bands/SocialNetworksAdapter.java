/*
 * Binds a band's social networks to a RecyclerView, one social_network row per entry showing its
 * name. The activity is used both to inflate rows and to start the viewer for a tapped link.
 */
package io.belladex.beerinba.bands;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.belladex.beerinba.R;
import io.belladex.beerinba.model.SocialNetwork;

import java.util.List;

/**
 * One row per social network of a band; a tap opens its url.
 */
public class SocialNetworksAdapter extends RecyclerView.Adapter<SocialNetworksAdapter.ViewHolder> {

    private final Activity mActivity;
    /**
     * Kept as given; getItemCount reads its size on every call.
     */
    private final List<SocialNetwork> mSocialNetworks;

    public SocialNetworksAdapter(Activity activity, List<SocialNetwork> socialNetworks) {
        mActivity = activity;
        mSocialNetworks = socialNetworks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.social_network, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SocialNetwork socialNetwork = mSocialNetworks.get(position);
        holder.mName.setText(socialNetwork.getName());
        // Set again on every bind because holders are recycled. The listener captures this
        // position's entry, so a reused row opens its new url.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The url is parsed as it is and handed to ACTION_VIEW, so the system picks the
                // app that opens it.
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(socialNetwork.getUrl())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSocialNetworks.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mName;

        public ViewHolder(View view) {
            super(view);
            mName = (TextView) view.findViewById(R.id.socialNetworkName);
        }
    }
}
