/*
 * Composable that draws a loader by delegating to SimpleLoader.showLoader, following the Compose
 * restart-group protocol so the call can be skipped when its input is unchanged or replayed on
 * recomposition.
 */
package app.designsystem;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import loader.SimpleLoader;

public abstract class LoaderKt {
    public static final void DSLoader(Modifier modifier, Composer composer, int changed, int defaults) {
        Composer group = composer.startRestartGroup(2117590112);
        // Bit 0 of defaults means the caller omitted modifier, so it counts as static (6) and is
        // replaced with Modifier.Companion below.
        int defaultMask = defaults & 1;
        int dirty;
        if (defaultMask != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            // When the caller has not already reported the modifier's state, the composer decides:
            // 4 marks it changed, 2 unchanged.
            dirty = (group.changed(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // The body is skipped only when the low two bits read 2 and the composer is skipping; for
        // example dirty 6 gives 2 and may skip, while dirty 4 gives 0 and always runs.
        if ((dirty & 3) != 2 || !group.getSkipping()) {
            if (defaultMask != 0) {
                modifier = Modifier.Companion;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2117590112, dirty, -1, "com.calvinor.designsystem.api.component.loader.DSLoader (Loader.kt:9)");
            }
            // The mask 14 passes on only the modifier's three state bits.
            SimpleLoader.showLoader(modifier, group, dirty & 14, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            group.skipToGroupEnd();
        }
        // When the group can restart, a lambda is registered that calls DSLoader again with the
        // same modifier and defaults.
        ScopeUpdateScope scope = group.endRestartGroup();
        if (scope != null) {
            Modifier scopeModifier = modifier;
            scope.updateScope((nextComposer, force) -> renderLoader(scopeModifier, changed, defaults, (Composer) nextComposer, ((Integer) force).intValue()));
        }
    }

    private static final Unit renderLoader(Modifier modifier, int changed, int defaults, Composer composer, int force) {
        // OR-ing in 1 sets the force bit, and updateChangedFlags adjusts the stored flags for the
        // new composition.
        DSLoader(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
