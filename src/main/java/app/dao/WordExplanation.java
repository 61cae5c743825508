/*
 * Pairs a word with an optional explanation, built directly or by splitting a stored line at its
 * first pipe. equals looks only at the word. DIFF_CALLBACK therefore keeps row identity by word
 * and rebinds a row when only its explanation text differs.
 */
package app.dao;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

public final class WordExplanation {

    public static final WordOrderComparator ASCENDING_COMPARATOR = new WordOrderComparator(2);
    public static final MultiOrderComparator DESCENDING_COMPARATOR = new MultiOrderComparator(2);
    public static final DiffUtil.ItemCallback<WordExplanation> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<WordExplanation>() {
                @Override
                public boolean areItemsTheSame(
                        WordExplanation oldItem, WordExplanation newItem) {

                    // Identity compares only the word; contents compare the explanation too, so an
                    // edited explanation refreshes an existing row.
                    return oldItem.equals(newItem);
                }

                @Override
                public boolean areContentsTheSame(
                        WordExplanation oldItem, WordExplanation newItem) {

                    return oldItem.equals(newItem) && TextUtils.equals(oldItem.expl, newItem.expl);
                }
            };

    public String word;
    public String expl;

    public WordExplanation(String word, String expl) {
        this.word = word;
        this.expl = expl;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof WordExplanation)) return false;
        WordExplanation other = (WordExplanation) obj;
        return TextUtils.equals(this.word, other.word);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(WordExplanation.class.getSimpleName());
        sb.append(": word = ");
        sb.append(this.word);
        sb.append(", expl = ");
        sb.append(this.expl);
        return sb.toString();
    }

    /**
     * Splits at the first pipe: "Haus|a building" gives word "Haus" and expl "a building", and
     * "a|b|c" gives "a" and "b|c". A line without a pipe becomes the word with a null explanation,
     * and a null line throws NullPointerException.
     */
    public WordExplanation(String line) {
        this.word = "";
        int idx = line.indexOf("|");
        this.word = idx < 0 ? line : line.substring(0, idx);
        this.expl = (idx < 0 ? null : line.substring(idx + 1));
    }
}
