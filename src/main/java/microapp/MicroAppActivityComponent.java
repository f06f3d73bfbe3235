package microapp;

import com.calvinor.android.features.microapp.screen.MicroAppActivity;

/**
 * Injection entry point of MicroAppActivity: its Hilt base casts the component to this type.
 */
public interface MicroAppActivityComponent {
    void inject(MicroAppActivity microAppActivity);
}
