package directoryinjection;

import com.calvinor.android.features.user.directory.UserDirectoryActivity;

/**
 * Injection entry point of UserDirectoryActivity: its Hilt base casts the component to this type.
 */
public interface ActivityInjector {
    void inject(UserDirectoryActivity userDirectoryActivity);
}
