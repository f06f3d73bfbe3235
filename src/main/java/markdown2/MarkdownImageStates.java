/*
 * Remembers one MarkdownImageStateImpl per composition slot and keys it on the current density.
 * The outer group wraps tracing, and the inner group scopes the remembered value.
 */
package markdown2;

import androidx.compose.ui.platform.CompositionLocalsKt;

import composition.ComposerScope;
import composition.Tracing;

import unit.ScreenDensity;

public abstract class MarkdownImageStates {
    public static final MarkdownImageState rememberMarkdownImageState(ComposerScope composer, int changed) {
        composer.startGroup(1744408198);
        if (Tracing.isTraceInProgress()) {
            Tracing.traceEventStart(1744408198, changed, -1, "com.mikepenz.markdown.model.rememberMarkdownImageState (MarkdownImageState.kt:33)");
        }
        // The density comes from the composition-local density, so the state follows its
        // surrounding composition.
        ScreenDensity density = (ScreenDensity) composer.consume(CompositionLocalsKt.getLocalDensity());
        composer.startGroup(-1019921107);
        boolean densityChanged = composer.changed(density);
        Object rememberedValue = composer.rememberedValue();
        // A new state is built when the density changes or nothing is remembered yet. A density
        // change therefore discards the width and height stored earlier.
        if (densityChanged || rememberedValue == ComposerScope.Companion.getEmpty()) {
            rememberedValue = new MarkdownImageStateImpl(density);
            composer.updateRememberedValue(rememberedValue);
        }
        // The slot only ever receives a MarkdownImageStateImpl, so this cast holds.
        MarkdownImageStateImpl imageState = (MarkdownImageStateImpl) rememberedValue;
        composer.endGroup();
        if (Tracing.isTraceInProgress()) {
            Tracing.traceEventEnd();
        }
        composer.endGroup();
        return imageState;
    }
}
