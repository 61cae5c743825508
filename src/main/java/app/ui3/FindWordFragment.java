/*
 * Lets the user type a word, checks it against the dictionary, and mails feedback asking to add or
 * remove it. Each edit of the input is filtered by length, the word pattern and an obscene-word
 * list. A word that passes is normalized and posted to queryLiveData. The lookup result reaches
 * the views through a UiUpdateCallback. A word that fails clears the result view and disables both
 * buttons. The colors must be set before the tinted icons are built, because they are the tint
 * values.
 */
package app.ui3;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import de.wortefarbers.R;

import java.util.Arrays;
import java.util.List;

import app.game.JsonUtils;
import app.invalidation.FunctionDispatcher;
import app.invalidation.UiUpdateCallback;

public class FindWordFragment extends Fragment {
    public CheckedTextView resultView;
    public EditText inputView;
    public Button addButton;
    public Button removeButton;
    public Drawable helpIcon;
    public Drawable thumbUpIcon;
    public Drawable thumbDownIcon;
    public Drawable neutralIcon;
    public int neutralColor;
    public int redColor;
    public int greenColor;
    /**
     * Filled in onCreateView from the obscene string-array resource. An input found here is never
     * looked up.
     */
    public List<String> obsceneWords;
    /**
     * Holds the normalized form of the last accepted input, not the raw text.
     */
    public final MutableLiveData<String> queryLiveData = new MutableLiveData<>();
    /**
     * Each value posted to queryLiveData is looked up in the dictionary table, off the main thread;
     * the explanation comes back, or null when the word is missing.
     */
    public final LiveData<String> resultLiveData = Transformations.switchMap(queryLiveData, new FunctionDispatcher(5));

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_find_word, menu);
        menu.findItem(R.id.item_help).setIcon(helpIcon);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.item_help) {
            // The help page is a bundled asset opened in a WebFragment.
            WebFragment helpFragment = WebFragment.newInstance("file:///android_asset/help/index.html");
            androidx.fragment.app.FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            // The help page takes the place of whatever sits in R.id.root.
            transaction.replace(R.id.root, helpFragment);
            transaction.commit();
            return true;
        }
        return false;
    }

    public final String getInputWord() {
        // Surrounding spaces are cut and letters are upper-cased with the default locale, so "
        // haus " becomes "HAUS".
        return inputView.getText().toString().trim().toUpperCase();
    }

    public final void sendFeedbackMail(String word) {
        // ACTION_SEND with the message/rfc822 type, wrapped in a chooser, lets the user pick an
        // app that takes mail. The word goes in the subject line and a thank-you text in the body.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, word);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@wordgame.example"});
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.thanks));

        try {
            startActivity(Intent.createChooser(intent, getString(R.string.mail_to_author)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(requireActivity(), R.string.error_mail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These three colors tint the icons below, so they are set first.
        neutralColor = Color.DKGRAY;
        greenColor = Color.rgb(0, 102, 0);
        redColor = Color.rgb(102, 0, 0);
        if (JsonUtils.useSolidColor) {
        }
        setHasOptionsMenu(true);

        helpIcon = JsonUtils.getTintedDrawable(requireContext(), R.drawable.ic_baseline_help_outline_24, Color.WHITE);
        thumbUpIcon = JsonUtils.getTintedDrawable(requireContext(), R.drawable.ic_baseline_thumb_up_24, greenColor);
        thumbDownIcon = JsonUtils.getTintedDrawable(requireContext(), R.drawable.ic_baseline_thumb_down_24, redColor);
        neutralIcon = JsonUtils.getTintedDrawable(requireContext(), R.drawable.ic_baseline_sentiment_neutral_24, neutralColor);
        obsceneWords = Arrays.asList(requireContext().getResources().getStringArray(R.array.obscene));

        View view = inflater.inflate(R.layout.fragment_find_word, container, false);

        resultView = view.findViewById(R.id.resultText);
        inputView = view.findViewById(R.id.inputText);

        addButton = view.findViewById(R.id.addButton);
        // Action 2 falls into the listener's default branch, which sends an add-word mail for the
        // current input.
        addButton.setOnClickListener(new WordClickListener(2, this));
        removeButton = view.findViewById(R.id.removeButton);
        removeButton.setOnClickListener(v -> sendFeedbackMail(getString(R.string.remove_word_string, getInputWord())));

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String word = getInputWord();
                // A word must be at least two characters long, match the word pattern and not
                // appear in the obscene list. A single letter such as "A" always takes the reset
                // branch.
                if ((word.length() > 1) && JsonUtils.wordPattern.matcher(word).matches()
                        && !obsceneWords.contains(word)) {
                    queryLiveData.setValue(JsonUtils.normalizeWord(word));
                } else {
                    // Resets to the neutral state: unchecked, empty text, neutral icon, and no
                    // feedback possible.
                    resultView.setChecked(false);
                    resultView.setText("");
                    resultView.setCheckMarkDrawable(null);
                    resultView.setCheckMarkDrawable(neutralIcon);
                    addButton.setEnabled(false);
                    removeButton.setEnabled(false);
                }
            }
        });

        // Tied to the view lifecycle, so results stop arriving once the view is destroyed.
        resultLiveData.observe(getViewLifecycleOwner(), new UiUpdateCallback(6, this));

        return view;
    }
}
