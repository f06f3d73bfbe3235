package profileinjection;

import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsFragment;

/**
 * Injection entry point of UserProfileDetailsFragment: its Hilt base casts the component to this type.
 */
public interface FragmentInjector {
    void injectUserProfileDetailsFragment(UserProfileDetailsFragment userProfileDetailsFragment);
}
