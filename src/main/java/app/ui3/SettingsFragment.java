/*
 * Lets the user choose the app theme and the sound volume, both stored in the default shared
 * preferences. The theme is one of four radio buttons, mapped in both directions by two static
 * tables, and a ThemeChangeListener saves a new choice and recreates the activity. The volume
 * slider starts at the stored value kept inside its range, and the value is saved once the user
 * lets go. The help menu item is passed to the activity when it implements
 * StartFragment.Callbacks.
 */
package app.ui3;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.slider.Slider;

import java.util.HashMap;

import app.game.JsonUtils;
import de.wortefarbers.R;

public class SettingsFragment extends Fragment {

    /**
     * The two maps are inverse of each other: theme numbers 0 to 3 map to radio button ids and
     * back.
     */
    public final static HashMap<Integer, Integer> themeToRadioId = new HashMap<Integer, Integer>();
    public final static HashMap<Integer, Integer> radioIdToTheme = new HashMap<Integer, Integer>();

    /**
     * The static maps are filled on every construction; the same pairs are put each time, so
     * repeated fragments leave the same content.
     */
    public SettingsFragment() {
        themeToRadioId.put(0, R.id.radioBtn0);
        themeToRadioId.put(1, R.id.radioBtn1);
        themeToRadioId.put(2, R.id.radioBtn2);
        themeToRadioId.put(3, R.id.radioBtn3);

        radioIdToTheme.put(R.id.radioBtn0, 0);
        radioIdToTheme.put(R.id.radioBtn1, 1);
        radioIdToTheme.put(R.id.radioBtn2, 2);
        radioIdToTheme.put(R.id.radioBtn3, 3);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             final ViewGroup container,
                             @Nullable final Bundle savedInstanceState)
    {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.requireContext());

        this.setHasOptionsMenu(true);
        final View view = inflater.inflate(R.layout.fragment_settings, container, false);

        final RadioGroup themeGroup = view.findViewById(R.id.radioGroup);
        // The stored theme must be one of 0 to 3, the keys put in the constructor; with no stored
        // value the first radio button is checked.
        final int currentTheme = preferences.getInt("theme", 0);

        themeGroup.check(SettingsFragment.themeToRadioId.get(currentTheme));
        // The listener is attached after check is called, so setting the initial selection does
        // not count as a change.
        themeGroup.setOnCheckedChangeListener(new ThemeChangeListener(this, currentTheme, preferences));

        final Slider slider = view.findViewById(R.id.volumeFactorSlider);
        final float volume = preferences.getFloat("volume", 1f);
        // Keeps the stored volume inside the slider's range: if the range were 0 to 1, a stored
        // 1.5 would show as 1.
        slider.setValue(Math.min(Math.max(slider.getValueFrom(), volume), slider.getValueTo()));
        // A touch listener instead of a change listener means one write per drag rather than one
        // per step.
        slider.addOnSliderTouchListener(new VolumeSliderListener(preferences));

        return view;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        final boolean useSolidColor = JsonUtils.useSolidColor;
        inflater.inflate(R.menu.menu_start, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        // Help is handled only when the activity implements StartFragment.Callbacks; otherwise
        // false leaves the item to other handlers.
        if (item.getItemId() == R.id.item_help) {

            if (this.getActivity() instanceof StartFragment.Callbacks) {
                ((StartFragment.Callbacks) this.getActivity()).onHelpRequested();
                return true;
            }
        }
        return false;
    }

    /**
     * Saves the slider value as the "volume" preference when the user lifts the finger; the game
     * screen reads it when it is next set up.
     */
    public static final class VolumeSliderListener implements Slider.OnSliderTouchListener {

        public final SharedPreferences preferences;

        public VolumeSliderListener(final SharedPreferences preferences) {
            this.preferences = preferences;
        }

        @Override
        public void onStartTrackingTouch(@NonNull final Slider slider) {
            // nothing to do
        }

        @Override
        public void onStopTrackingTouch(@NonNull final Slider slider) {
            this.preferences.edit().putFloat("volume",
                                slider.getValue()).apply();
        }
    }
}
