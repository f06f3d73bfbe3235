package directoryinjection;

import com.calvinor.android.features.user.directory.ui.directory.UserDirectoryFragment;

/**
 * Injection entry point of UserDirectoryFragment: its Hilt base casts the component to this type.
 */
public interface FragmentInjector {
    void injectUserDirectoryFragment(UserDirectoryFragment userDirectoryFragment);
}
