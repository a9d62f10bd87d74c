/*
 * Lays out a list of brewer conferences in a RecyclerView, inflating one brewer_conference row per
 * entry and filling its three text views.
 */
package io.belladex.beerinba.education;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.belladex.beerinba.R;
import io.belladex.beerinba.model.BrewerConference;

import java.util.List;

/**
 * One row per talk: its title, who gives it and when.
 */
public class BrewerConferencesAdapter extends RecyclerView.Adapter<BrewerConferencesAdapter.ViewHolder> {
    /**
     * The list is kept as given, not copied; getItemCount reads its current size.
     */
    private final List<BrewerConference> mConferences;

    public BrewerConferencesAdapter(List<BrewerConference> conferences) {
        mConferences = conferences;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, since RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.brewer_conference, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Name, speaker and time are set straight from the model, so a reused holder has all three
        // overwritten.
        BrewerConference conference = mConferences.get(position);
        holder.mName.setText(conference.getName());
        holder.mSpeaker.setText(conference.getSpeaker());
        holder.mTime.setText(conference.getTime());
    }

    @Override
    public int getItemCount() {
        return mConferences.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mName;
        private final TextView mSpeaker;
        private final TextView mTime;

        /**
         * Views are looked up once per holder, so binding only sets text.
         */
        public ViewHolder(View view) {
            super(view);
            mName = (TextView) view.findViewById(R.id.conferenceName);
            mSpeaker = (TextView) view.findViewById(R.id.conferenceSpeaker);
            mTime = (TextView) view.findViewById(R.id.conferenceTime);
        }
    }
}
