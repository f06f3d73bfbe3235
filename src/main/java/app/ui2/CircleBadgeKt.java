/*
 * Draws a small circular badge in Compose: a 12dp circle in the theme outline color with an inset
 * disk in the indicator color. CircleBadge decides from its changed and defaults bitmasks whether
 * it may skip, and registers CircleBadgeInternal as the restart callback, which reruns it with the
 * force bit set.
 */
package app.ui2;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;

import theme.AppTheme;

public abstract class CircleBadgeKt {
  public static final void CircleBadge(Modifier modifier, Composer composer, int changed, int defaults) {
    Composer restartComposer = composer.startRestartGroup(-1753099768);
    int modifierDefault = defaults & 1;
    int dirty;
    // A defaulted modifier gets 6 without any comparison; otherwise changed(modifier) is consulted
    // only when the caller left those bits at 0, giving 4 when it differs and 2 when it is
    // unchanged.
    if (modifierDefault != 0) {
			  dirty = changed | 6;
    } else if ((changed & 6) == 0) {
			  dirty = changed | (restartComposer.changed(modifier) ? 4 : 2);
		} else {
			  dirty = changed;
		}
    // Skips only when the modifier bits leave 2 set and bit 0, the force flag, is clear: default
    // with changed 0 gives dirty 6, and 6 & 3 = 2, so it skips; a changed modifier gives 4, and 4
    // & 3 = 0, so it redraws.
    if ((dirty & 3) == 2 && restartComposer.getSkipping()) {
        restartComposer.skipToGroupEnd();
    } else {
        if (modifierDefault != 0) {
            modifier = Modifier.Companion;
        }
        // Modifier order matters: the outline background covers the full 12dp before padding, so
        // the second background fills only the inner 8dp (12 − 2 × 2), leaving a 2dp ring.
        Modifier ringModifier = PaddingKt.padding_3ABfNKs(BackgroundKt.background_bw27NRU(SizeKt.size_3ABfNKs(modifier, Dp.constructor_impl(12)), AppTheme.INSTANCE.getColors(restartComposer, 6).getOutlineColor(), RoundedCornerShapeKt.getCircleShape()), Dp.constructor_impl(2));
        AppTheme appTheme = AppTheme.INSTANCE;
        BoxKt.Box(BackgroundKt.background_bw27NRU(ringModifier, appTheme.getColors(restartComposer, 6).getIndicatorColor(), RoundedCornerShapeKt.getCircleShape()), restartComposer, 0);
    }
    ScopeUpdateScope scope = restartComposer.endRestartGroup();
    if (scope != null) {
        final Modifier finalModifier = modifier;
        scope.updateScope((composer2, scopeChanged) -> CircleBadgeKt.CircleBadgeInternal(finalModifier, changed, defaults, composer2, scopeChanged));
    }
	}

  private static final Unit CircleBadgeInternal(final Modifier modifier, final int changed, final int defaults, final Composer composer2, final int scopeChanged) {
    CircleBadge(modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
    return Unit.INSTANCE;
	}
}
