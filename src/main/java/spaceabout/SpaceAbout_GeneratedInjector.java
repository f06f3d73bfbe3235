package spaceabout;

import com.calvinor.android.features.space.screen.about.SpaceAboutActivity;

/**
 * Injection entry point of SpaceAboutActivity: its Hilt base casts the component to this type.
 */
public interface SpaceAbout_GeneratedInjector {
    void inject(SpaceAboutActivity spaceAboutActivity);
}
