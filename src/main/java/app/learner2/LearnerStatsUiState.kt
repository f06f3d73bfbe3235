package app.learner2

import app.feed.items.FeedItem
import app.ui.error.UiGeneric
import app.ui.kpi.UiKPI

/**
 * What the learner statistics card (GarmeMexView) draws: nothing yet, the skeletons while the first
 * statistics load, the three KPIs (with whether a reload runs), or the error.
 */
sealed class LearnerStatsUiState {
    object Idle : LearnerStatsUiState()

    data class Loading(val placeholders: List<FeedItem>) : LearnerStatsUiState()

    data class Loaded(
        val pointsKpi: UiKPI,
        val timeKpi: UiKPI,
        val completedTrainingsKpi: UiKPI,
        val refreshing: Boolean,
    ) : LearnerStatsUiState()

    data class Error(val config: UiGeneric) : LearnerStatsUiState()
}
