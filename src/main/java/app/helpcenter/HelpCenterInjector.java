package app.helpcenter;

import com.calvinor.android.features.helpcenter.screen.main.HelpCenterActivity;

/**
 * Single-method contract that takes a HelpCenterActivity to inject into.
 */
public interface HelpCenterInjector {
    void inject(HelpCenterActivity activity);
}
