package valdenor;

import com.calvinor.android.features.valdenor.screen.ValdeNorActivity;

/**
 * Injection entry point of ValdeNorActivity: its Hilt base casts the component to this type.
 */
public interface ValdeNorActivityComponent {
    void inject(ValdeNorActivity valdeNorActivity);
}
