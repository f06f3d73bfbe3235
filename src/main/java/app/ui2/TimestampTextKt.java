/*
 * Renders a date as themed text, formatted as time, date or relative according to DateTimeStyle.
 * TimestampText packs each parameter's change state into the dirty bitmask and skips when all four
 * read unchanged. Otherwise it resolves the defaults (empty modifier, theme formatter, DATE
 * style), formats and draws. The restart callback captures the resolved values, so a forced rerun
 * through TimestampTextInternal reuses them.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.InspectionModeKt;
import androidx.compose.ui.platform.TestTagKt;

import app.format.DateTimeStyle;
import app.media.callbacks.TimestampFormatter;
import app.text.style.TextStyle;
import app.ui.compose2.Text;

import kotlin.Unit;

import theme.AppTheme;

import java.util.Date;

import kotlin.NoWhenBranchMatchedException;

public abstract class TimestampTextKt {
	public static final void TimestampText(final Date date, Modifier modifier, TimestampFormatter timestampFormatter, DateTimeStyle dateTimeStyle, Composer composer, final int changed, final int defaults) {
    int dirty;
    String text;
    Composer restartComposer = composer.startRestartGroup(1205088537);
    int dateDefault = defaults & 1;
    if (dateDefault != 0) {
        dirty = changed | 6;
    } else if ((changed & 6) == 0) {
        dirty = changed | (restartComposer.changedInstance(date) ? 4 : 2);
    } else {
        dirty = changed;
    }
    int modifierDefault = defaults & 2;
    if (modifierDefault != 0) {
        dirty |= 48;
    } else if ((changed & 48) == 0) {
        dirty |= restartComposer.changed(modifier) ? 32 : 16;
    }
    // A defaulted formatter is marked 128, unchanged, without comparing, since the value passed in
    // is replaced by the theme formatter below.
    if ((changed & 384) == 0) {
        if ((defaults & 4) == 0) {
            dirty |= restartComposer.changedInstance(timestampFormatter) ? 256 : 128;
        } else {
            dirty |= 128;
        }
    }
    int styleDefault = defaults & 8;
    if (styleDefault != 0) {
        dirty |= 3072;
    } else if ((changed & 3072) == 0) {
        dirty |= restartComposer.changed(dateTimeStyle) ? 2048 : 1024;
    }
    // 1171 picks the force bit plus the low bit of each parameter's field (2, 16, 128, 1024). For
    // example, a call with every default and changed 0 gives dirty 6|48|128|3072, whose & 1171 is
    // exactly 1170, so it may skip.
    if ((dirty & 1171) == 1170 && restartComposer.getSkipping()) {
        restartComposer.skipToGroupEnd();
    } else {
        restartComposer.startDefaults();
        // On a normal call the defaults resolve. On a forced rerun, where TimestampTextInternal
        // sets bit 0 of changed, the defaults group is skipped and the values captured in the
        // restart lambda are kept, unless the composer reports defaults invalid.
        if ((changed & 1) == 0 || restartComposer.getDefaultsInvalid()) {
            if (modifierDefault != 0) {
                modifier = Modifier.Companion;
            }
            if ((defaults & 4) != 0) {
                timestampFormatter = AppTheme.INSTANCE.getTimestampFormatter(restartComposer, 6);
            }
            if (styleDefault != 0) {
                dateTimeStyle = DateTimeStyle.DATE;
            }
        } else {
            restartComposer.skipToGroupEnd();
        }
        restartComposer.endDefaults();
        // Previews show a fixed time instead of formatting the date
        if (restartComposer.consume(InspectionModeKt.getLocalInspectionMode())) {
            text = "13:49";
						} else {
            // A null dateTimeStyle that is not replaced by the default makes this enum switch
            // throw NullPointerException.
            switch (dateTimeStyle) {
                case TIME:
                    text = timestampFormatter.formatTime(date);
                    break;
                case DATE:
                    text = timestampFormatter.formatDate(date);
                    break;
                case RELATIVE:
                    text = timestampFormatter.formatRelative(date);
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
        // The test tag lets UI tests find the timestamp node by "Stream_Timestamp".
        Modifier taggedModifier = TestTagKt.testTag(modifier, "Stream_Timestamp");
        AppTheme appTheme = AppTheme.INSTANCE;
        TextStyle textStyle = appTheme.getTypography(restartComposer, 6).getTimestampStyle();
        // Only the text, modifier, theme timestamp color and timestamp style carry real values;
        // the other arguments are zeros, nulls and false.
        Text.render(text, taggedModifier, appTheme.getColors(restartComposer, 6).getTimestampColor(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, restartComposer, 0, 0, 65528);
    }
    ScopeUpdateScope scope = restartComposer.endRestartGroup();
    if (scope != null) {
        final Modifier finalModifier = modifier;
        final TimestampFormatter finalFormatter = timestampFormatter;
        final DateTimeStyle finalStyle = dateTimeStyle;
        scope.updateScope((composer2, scopeChanged) -> TimestampTextKt.TimestampTextInternal(date, finalModifier, finalFormatter, finalStyle, changed, defaults, composer2, scopeChanged));
    }
	}

  private static final Unit TimestampTextInternal(final Date date, final Modifier modifier, final TimestampFormatter timestampFormatter, final DateTimeStyle dateTimeStyle, final int changed, final int defaults, final Composer composer2, final int scopeChanged) {
    TimestampText(date, modifier, timestampFormatter, dateTimeStyle, composer2, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
    return Unit.INSTANCE;
	}
}
