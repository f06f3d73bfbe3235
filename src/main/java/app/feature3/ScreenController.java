package app.feature3;

import app.customer.AppSection;
import app.customer.Highlight;

import app.core.fn.l_2;

/**
 * Contract for a screen overlay that can be shown, hidden or dismissed, and that maps each app
 * section to a highlight state.
 */
public interface ScreenController {
    void dismiss();

    void show(l_2 callback);

    void hide(l_2 callback);

    /**
     * Returns the highlight stored for a section; applyState writes one back.
     */
    Highlight resolveState(AppSection section);

    void applyState(AppSection section, Highlight state);
}
