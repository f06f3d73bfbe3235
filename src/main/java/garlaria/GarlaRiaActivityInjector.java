package garlaria;

import com.calvinor.android.features.garlaria.screen.main.GarlaRiaActivity;

/**
 * Injection entry point of GarlaRiaActivity: its Hilt base casts the component to this type.
 */
public interface GarlaRiaActivityInjector {
    void inject(GarlaRiaActivity garlaRiaActivity);
}
