package shortcut.ui;

import com.calvinor.android.features.shortcut.ManageShortcutsActivity;

/**
 * Injection entry point of ManageShortcutsActivity: the component implements it.
 */
public interface ShortcutActivityInjector {
    void inject(ManageShortcutsActivity manageShortcutsActivity);
}
