/*
 * Contract for showing and hiding with AppSection callbacks, and for reading or setting the
 * Highlight of one section.
 */
package app.feature3;

import app.customer.AppSection;
import app.customer.Highlight;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ScreenController {
    void dismiss();

    void show(Function1<? super AppSection, Unit> callback);

    void hide(Function1<? super AppSection, Unit> callback);

    Highlight resolveState(AppSection section);

    void applyState(AppSection section, Highlight state);
}
