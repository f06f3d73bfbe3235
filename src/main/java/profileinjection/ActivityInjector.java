package profileinjection;

import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity;

/**
 * Injection entry point of UserProfileDetailsActivity: its Hilt base casts the component to this type.
 */
public interface ActivityInjector {
    void inject(UserProfileDetailsActivity userProfileDetailsActivity);
}
