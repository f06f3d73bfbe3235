package settingsinjectors;

import com.calvinor.android.features.settings.ui.main.SettingsActivity;

/**
 * Injection entry point of SettingsActivity: its Hilt base casts the component to this type.
 */
public interface SettingsActivityComponent {
    void inject(SettingsActivity settingsActivity);
}
