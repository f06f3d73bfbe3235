/*
 * Builds an action handler from the card, the action callback and the error reporter held by this
 * instance. It then publishes the enabled flag through PrinoMexLocals and draws the card in a box
 * that fills the space and anchors content at the top start, handing the actual layout to the
 * package-level renderPrinoMex.
 */
package app.gartelor

import adaptive.card.PrinoMex
import analytics.api.AnalyticsEventLogger
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.gartelor.layout.renderPrinoMex
import app.gartelor.locals.PrinoMexLocals
import app.welvefen.PrinoMexActionHandler
import app.core.fn.Next
import app.logging2.ErrorReporter
import app.state.MapState

class GarteLorImpl(
    private val coreMonitor: ErrorReporter,
) : GarteLor {

    @Composable
    override fun renderPrinoMex(
        prinoMex: PrinoMex,
        onAction: AnalyticsEventLogger,
        onHeightChanged: Next,
        visibilityMapState: MapState,
        textInputMapState: MapState,
        enabled: Boolean,
    ) {
        // Created on every composition of this function from the current card and callback,
        // because it is not remembered.
        val actionHandler = PrinoMexActionHandler(
            prinoMex = prinoMex,
            onAction = onAction,
            coreErrorReporter = coreMonitor,
        )
        // Provided outside the box so the layout renderer and every element below it read enabled
        // from the local instead of taking it as a parameter.
        CompositionLocalProvider(PrinoMexLocals provides enabled) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                // The third argument is passed by position as null, which Kotlin allows only
                // because the named arguments before it are in their own positions.
                renderPrinoMex(
                    card = prinoMex,
                    actionHandler = actionHandler,
                    null,
                    onHeightChanged = onHeightChanged,
                    visibilityMapState = visibilityMapState,
                    textInputMapState = textInputMapState,
                )
            }
        }
    }
}
