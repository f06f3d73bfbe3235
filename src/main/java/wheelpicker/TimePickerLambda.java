/*
 * Stateless composable callback: invoke casts the Composer, unboxes the change flags from any
 * Number and runs content.
 */
package wheelpicker;

import app.core.fn.Reducer;

import runtime.Composer;
import runtime.ComposerKt;

import core.Unit;

final class TimePickerLambda implements Reducer {
    public static final TimePickerLambda INSTANCE = new TimePickerLambda();

    TimePickerLambda() {
    }

    @Override
    public Object invoke(Object obj, Object $changed) {
        content((Composer) obj, ((Number) $changed).intValue());
        return Unit.INSTANCE;
    }

    // empty composable body; only skips or traces
    public final void content(Composer $composer, int $changed) {
        // When bits 0-1 of $changed equal 2 and the composer is skipping, the group is skipped.
        // Any other pair, for example $changed 3, runs the empty body.
        if (($changed & 3) != 2 || !$composer.isSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2037772840, $changed, -1, "dev.darkokoa.datetimewheelpicker.core.ComposableSingletons$DefaultWheelTimePickerKt.lambda-1.<anonymous> (DefaultWheelTimePicker.kt:92)");
            }
            // Closes the trace event opened above, again only while tracing.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        $composer.skipToGroupEnd();
    }
}
