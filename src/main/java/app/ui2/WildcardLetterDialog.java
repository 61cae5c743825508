package app.ui2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.BaseDialogFragment;
import app.game.JsonUtils;
import app.viewmodel.GameViewModel;

/**
 * Letter picker shared with the game screen through the activity-scoped GameViewModel, so the
 * choice outlives this dialog.
 */
public class WildcardLetterDialog extends BaseDialogFragment {

    public static final String TAG = WildcardLetterDialog.class.getName();

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        GameViewModel viewModel = new ViewModelProvider(activity).get(GameViewModel.class);

        RecyclerView view = new RecyclerView(requireActivity(), null);
        requireActivity();

        view.setLayoutManager(new GridLayoutManager());
        view.setAdapter(new RecyclerView.Adapter() {

            @Override
            public final int getItemCount() {
                // Entry 0 of JsonUtils.letters is skipped; the grid shows entries 1 to length-1,
                // hence the minus one here and plus one when binding.
                return JsonUtils.letters.length - 1;
            }

            @Override
            public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                TextView v = (TextView) ((LetterHolder) holder).itemView;
                // Adapter position 0 maps to letters[1]; this offset must match the one in
                // LetterHolder.onClick.
                v.setText(String.valueOf(JsonUtils.letters[position + 1]));
            }

            @Override
            public final RecyclerView.ViewHolder e(RecyclerView parent, int viewType) {
                View inflater = LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false);
                return new LetterHolder(inflater);
            }
        });

        FragmentActivity dialogActivity = requireActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogActivity);
        AlertController.AlertParams params = builder.P;
        params.d = params.mContext.getText(de.wortefarbers.R.string.choose_wildcard_letter);
        AlertController.AlertParams params2 = builder.P;
        params2.n = view;

        DialogInterface.OnClickListener clearListener = new ClearSelectionClickListener(viewModel);
        // The negative button clears the letter rather than keeping the previous one, and back key
        // does the same.
        params2.h = params2.mContext.getText(de.wortefarbers.R.string.cancel);
        AlertController.AlertParams params3 = builder.P;
        params3.i = clearListener;
        params3.mOnKeyListener = new BackKeyDismissListener(viewModel);
        return builder.create();
    }

    public final class LetterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LetterHolder(View container) {
            super(container);
            container.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            // Same plus-one offset as binding, so the clicked cell yields the letter it shows.
            String letter = JsonUtils.letters[c() + 1];
            // An empty entry posts nothing, yet the dialog still closes below.
            if (!TextUtils.isEmpty(letter)) {
                ViewModelProvider viewModelProvider = new ViewModelProvider(WildcardLetterDialog.this.requireActivity());
                GameViewModel viewModel = viewModelProvider.get(GameViewModel.class);
                viewModel.wildcardLetter.j(letter);
            }

            // Dismissed without state loss allowance and not from onDismiss, as the two false
            // flags request.
            WildcardLetterDialog.this.dismissInternal(false, false);
        }
    }
}
