/*
 * Saves the theme chosen in the settings radio group and recreates the activity, but only when the
 * selection differs from the theme that was active when the listener was built. For example, with
 * theme 0 active, checking the third button maps to 2, stores 2 under "theme" and rebuilds the
 * activity; checking the first button again does nothing.
 */
package app.ui3;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

public final class ThemeChangeListener implements RadioGroup.OnCheckedChangeListener {

    public final SettingsFragment settingsFragment;
    public final int currentTheme;
    public final SharedPreferences preferences;

    public ThemeChangeListener(final SettingsFragment settingsFragment,
                                final int currentTheme,
                                final SharedPreferences preferences)
    {
        this.settingsFragment = settingsFragment;
        this.currentTheme = currentTheme;
        this.preferences = preferences;
    }

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // The checked id must be one of the four buttons in SettingsFragment.radioIdToTheme.
        final int newTheme = SettingsFragment.radioIdToTheme.get(checkedId);
        if (newTheme != this.currentTheme) {
            this.preferences.edit().putInt("theme", newTheme).apply();
            // apply writes the preference in the background, and recreate then rebuilds the
            // activity so that the new theme can take effect.
            this.settingsFragment.requireActivity().recreate();
        }
    }

}
