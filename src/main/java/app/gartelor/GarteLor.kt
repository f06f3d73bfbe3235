package app.gartelor

import adaptive.card.PrinoMex
import analytics.api.AnalyticsEventLogger
import androidx.compose.runtime.Composable
import app.core.fn.Next
import app.logging2.ErrorReporter
import app.state.MapState

/**
 * Renders an adaptive card with Compose.
 */
interface GarteLor {

    /**
     * Draws the card; when enabled is false the flag is passed to every nested element through
     * PrinoMexLocals.
     */
    @Composable
    fun renderPrinoMex(
        prinoMex: PrinoMex,
        onAction: AnalyticsEventLogger,
        onHeightChanged: Next,
        visibilityMapState: MapState,
        textInputMapState: MapState,
        enabled: Boolean,
    )

    companion object {

        // Callers get the interface only, so the implementation class can change without touching
        // them.
        fun createRenderer(
            coreMonitor: ErrorReporter,
        ): GarteLor =
            GarteLorImpl(coreMonitor)

    }
}
