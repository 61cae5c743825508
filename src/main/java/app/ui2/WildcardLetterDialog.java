/*
 * Lets the user pick a wildcard letter from JsonUtils.letters, shown in a six-column grid that
 * skips the array's first entry. Tapping a non-empty letter stores it in the activity-scoped
 * GameViewModel, and the cancel button or back key clears that value to null. Grid position p
 * always maps to letters[p + 1].
 */
package app.ui2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.DialogFragment;
import app.game.JsonUtils;
import viewmodel.GameViewModel;

public class WildcardLetterDialog extends DialogFragment {

    public static final String TAG = WildcardLetterDialog.class.getName();

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Scoped to the activity, so this is the same view model instance that the row handler and
        // other screens of the activity get.
        GameViewModel viewModel = new ViewModelProvider(requireActivity()).get(GameViewModel.class);

        RecyclerView view = new RecyclerView(requireActivity(), null);
        requireActivity();

        view.setLayoutManager(new GridLayoutManager(requireActivity(), 6));
        view.setAdapter(new RecyclerView.Adapter() {

            @Override
            public final int getItemCount() {
                // Entry 0 is left out, so an array of n entries gives n - 1 cells.
                return JsonUtils.letters.length - 1;
            }

            @Override
            public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                TextView v = (TextView) ((LetterHolder) holder).itemView;
                // Shifted by one to match the skipped first entry: cell 0 shows letters[1].
                v.setText(String.valueOf(JsonUtils.letters[position + 1]));
            }

            @Override
            public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false);
                return new LetterHolder(itemView);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(de.wortefarbers.R.string.choose_wildcard_letter);
        builder.setView(view);

        // Cancel and back both clear the selection, so closing the dialog without a pick leaves
        // the wildcard letter null.
        DialogInterface.OnClickListener clearListener = new ClearSelectionClickListener(viewModel);
        builder.setNegativeButton(de.wortefarbers.R.string.cancel, clearListener);
        builder.setOnKeyListener(new BackKeyDismissListener(viewModel));
        return builder.create();
    }

    public final class LetterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LetterHolder(View container) {
            super(container);
            container.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            String letter = JsonUtils.letters[getAdapterPosition() + 1];
            // An empty entry leaves the stored letter unchanged, but the dialog still closes
            // below.
            if (!TextUtils.isEmpty(letter)) {
                GameViewModel viewModel = new ViewModelProvider(WildcardLetterDialog.this.requireActivity())
                        .get(GameViewModel.class);
                viewModel.wildcardLetter.setValue(letter);
            }

            WildcardLetterDialog.this.dismiss();
        }
    }
}
