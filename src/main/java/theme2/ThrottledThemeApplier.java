/*
 * Keeps one view in step with a ThemeEngine, rerunning a chosen theming action only when the
 * palette changed after the last run. apply stores the view and action, runs them once and
 * subscribes; release unsubscribes and drops both references.
 */
package theme2;

import android.view.View;

public final class ThrottledThemeApplier {
    private ViewThemeAction action;
    private long lastApplied;
    private final ThemeEngine.ThemeListener listener;
    private final ViewThemeAction tagAction;
    private final ViewThemeAction viewAction;
    private final ThemeEngine themeEngine;
    private View view;

    public interface ViewThemeAction {
        void onApply(ThemeEngine themeEngine, View view);
    }

    public ThrottledThemeApplier(ThemeEngine themeEngine) {
        this.lastApplied = 0L;
        listener = engine -> applyIfStale();
        tagAction = (themeEngine1, view) -> themeEngine1.applyToViewIfTagged(view);
        viewAction = (themeEngine1, view) -> themeEngine1.applyToView(view);
        this.themeEngine = themeEngine;
    }

    /**
     * lastApplied starts at 0, so the first call always runs. A setEnabled notification leaves
     * lastUpdate unchanged, so nothing is reapplied. The timestamp advances even when action is
     * null.
     */
    private void applyIfStale() {
        if (!themeEngine.isStaleSince(lastApplied) || view == null) {
            return;
        }
        if (action != null) {
            action.onApply(themeEngine, view);
        }
        lastApplied = System.currentTimeMillis();
    }

    public void apply(View view, ViewThemeAction action) {
        this.view = view;
        this.action = action;
        applyIfStale();
        themeEngine.addListener(listener);
    }

    public void applyWithTag(View view) {
        apply(view, tagAction);
    }

    public void applyWithView(View view) {
        apply(view, viewAction);
    }

    /**
     * Later engine notifications no longer reach this applier.
     */
    public void release() {
        themeEngine.removeListener(listener);
        view = null;
        action = null;
    }
}
