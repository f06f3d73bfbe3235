/*
 * Models what a card can show: loading or error states carry only an optional title and thumbnail,
 * while the data state carries renderable content.
 */
package app.cardstate

import adaptive.card.PrinoMex
import state.MapState

sealed class CardState {
    abstract val title: String?
    abstract val thumbnailUrl: String?

    data class Loading(
        override val title: String?,
        override val thumbnailUrl: String?
    ) : CardState()

    data class Error(
        override val title: String?,
        override val thumbnailUrl: String?
    ) : CardState()

    /**
     * Data requires a non-null title, and an error message can appear alongside rendered content.
     */
    data class Data(
        override val title: String,
        override val thumbnailUrl: String?,
        val prinoMex: PrinoMex,
        val errorMessage: String?,
        val textInputMapState: MapState,
        val visibilityMapState: MapState
    ) : CardState()
}
