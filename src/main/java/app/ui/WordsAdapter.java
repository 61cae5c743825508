/*
 * Shows dictionary words in a RecyclerView and narrows them with a search filter. The filter scans
 * the full items list for entries whose word contains the typed text, sorts the matches with
 * comparator and submits them to the differ. Row count and binding read only the differ's current
 * list, so a change to items appears only after the filter runs again.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.dao.WordExplanation;

/**
 * Dictionary words with their explanations. items holds the whole list; the differ holds the rows
 * shown, which the search filter narrows to the words containing the typed letters.
 */
public final class WordsAdapter extends RecyclerView.Adapter<WordsAdapter.WordViewHolder> {
    public final AsyncListDiffer<WordExplanation> differ = new AsyncListDiffer<>(this, WordExplanation.DIFF_CALLBACK);
    public List<WordExplanation> items = new ArrayList<>();
    public Comparator comparator = WordExplanation.ASCENDING_COMPARATOR;

    public final Filter searchFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence letters) {
            // Null or blank input becomes the empty string, which every word contains, so all
            // items are listed. Matching is case-sensitive against the upper-cased text: " ab "
            // becomes "AB", which matches "CAB" but not "BA".
            String typed = letters == null ? "" : letters.toString().trim().toUpperCase();
            ArrayList<WordExplanation> found = new ArrayList<>();
            for (WordExplanation item : items) {
                if (item.word.contains(typed)) {
                    found.add(item);
                }
            }
            // Sorting runs on the filter's worker thread, so the list reaching the differ is
            // already in comparator order.
            Collections.sort(found, comparator);
            FilterResults results = new FilterResults();
            results.values = found;
            results.count = found.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence letters, FilterResults results) {
            // The differ compares the new list with the shown one off the UI thread and sends only
            // the changed rows to this adapter.
            differ.submitList((List<WordExplanation>) results.values);
        }
    };

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        return new WordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {
        WordExplanation item = differ.getCurrentList().get(position);
        holder.word.setText(item.word);
        holder.explanation.setText(item.expl);
    }

    public static final class WordViewHolder extends RecyclerView.ViewHolder {
        public final TextView word;
        public final TextView explanation;

        public WordViewHolder(View itemView) {
            super(itemView);
            word = itemView.findViewById(android.R.id.text1);
            explanation = itemView.findViewById(android.R.id.text2);
        }
    }
}
