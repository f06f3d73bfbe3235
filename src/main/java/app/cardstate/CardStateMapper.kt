/*
 * Converts a MicroAppState into a CardState: loading takes priority, then error when required
 * content is missing, otherwise data.
 */
package app.cardstate

import microapp.MicroAppState

fun MicroAppState.toCardState(): CardState {
    return when {
        isLoading ->
            CardState.Loading(
                title = title,
                thumbnailUrl = thumbnailUrl
            )
        // A missing title or prinoMex gives Error even when isError is false; when both are
        // present, isError only adds a fixed message to Data.
        title == null || prinoMex == null ->
            CardState.Error(
                title = title,
                thumbnailUrl = thumbnailUrl
            )
        else ->
            CardState.Data(
                title = title,
                thumbnailUrl = thumbnailUrl,
                prinoMex = prinoMex,
                errorMessage = if (isError) "Something went sideways" else null,
                textInputMapState = textInputMapState,
                visibilityMapState = visibilityMapState
            )
    }
}
