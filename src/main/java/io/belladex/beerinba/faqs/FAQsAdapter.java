/*
 * Adapter that shows each FrequentQuestion as a row with its question and answer text.
 * onCreateViewHolder inflates faqs_layout and wraps it in a ViewHolder, which binds its two
 * TextViews when it is constructed. onBindViewHolder then fills them from the list entry at the
 * given position.
 */
package io.belladex.beerinba.faqs;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.belladex.beerinba.R;
import io.belladex.beerinba.model.FrequentQuestion;

import java.util.List;

public class FAQsAdapter extends RecyclerView.Adapter<FAQsAdapter.ViewHolder> {
    /**
     * Stored as passed in, without copying; getItemCount and onBindViewHolder both read this same
     * list.
     */
    private final List<FrequentQuestion> mQuestions;

    public FAQsAdapter(List<FrequentQuestion> frequentQuestions) {
        mQuestions = frequentQuestions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.faqs_layout, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FrequentQuestion question = mQuestions.get(position);
        holder.mQuestion.setText(question.getQuestion());
        holder.mAnswer.setText(question.getAnswer());
    }

    @Override
    public int getItemCount() {
        return mQuestions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.question)
        TextView mQuestion;

        @Bind(R.id.answer)
        TextView mAnswer;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
