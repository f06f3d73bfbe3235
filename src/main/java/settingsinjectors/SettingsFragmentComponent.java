package settingsinjectors;

import com.calvinor.android.features.settings.ui.main.SettingsFragment;

/**
 * Injection entry point of SettingsFragment: its Hilt base casts the component to this type.
 */
public interface SettingsFragmentComponent {
    void injectSettingsFragment(SettingsFragment settingsFragment);
}
