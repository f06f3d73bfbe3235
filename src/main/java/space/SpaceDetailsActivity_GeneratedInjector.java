package space;

import com.calvinor.android.features.space.SpaceDetailsActivity;

/**
 * Injection entry point of SpaceDetailsActivity: its Hilt base casts the component to this type.
 */
public interface SpaceDetailsActivity_GeneratedInjector {
    void inject(SpaceDetailsActivity spaceDetailsActivity);
}
