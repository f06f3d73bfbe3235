package licensesinjectors;

import com.calvinor.android.features.settings.ui.licenses.LicensesActivity;

/**
 * Injection entry point of LicensesActivity: its Hilt base casts the component to this type.
 */
public interface LicensesActivityComponent {
    void inject(LicensesActivity licensesActivity);
}
