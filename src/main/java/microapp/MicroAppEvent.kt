/*
 * Closed set of micro app outcomes: an update carrying run id, title, optional thumbnail and a
 * PrinoMex, or the singleton loading and error markers.
 */
package microapp

import adaptive.card.PrinoMex

sealed class MicroAppEvent : MicroAppIntent {
    data class MicroAppUpdated(
        val runId: String,
        val title: String,
        val thumbnailUrl: String?,
        val prinoMex: PrinoMex
    ) : MicroAppEvent()

    data object MicroAppLoading : MicroAppEvent()

    data object MicroAppError : MicroAppEvent()
}
