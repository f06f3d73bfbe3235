/*
 * Keeps downloadLoadingState, a map from download id to its FileDownloadState. The upsert reducer
 * writes one entry for each FileDownloadEvent. The remove reducer deletes a failed entry once its
 * error is handled through PostAction.OnErrorHandled, so an error does not stay in the map after
 * it has been shown.
 */
package app.state.reducers2

import app.core.fn.Reducer
import app.store3.Action
import app.feed.action.PostDetailsState
import app.feed.action.FileDownloadEvent
import app.feed.action.FileDownloadState
import app.feed.action.PostAction
import app.store3.RequestState
import app.store3.SimpleLoadingState

internal fun getUpsertReducer(): Reducer<PostDetailsState, Action> = upsertReducer

/**
 * Adding a one-entry map replaces any entry with the same id. For example, with {7 to Loading}, an
 * Error event for id 7 yields {7 to Error}, and the map keeps a size of one.
 */
private val upsertReducer: Reducer<PostDetailsState, Action> = reduce@{ state, action ->
    val result = if (action is FileDownloadEvent) {
        when (action.loadingState) {
            RequestState.Loading -> {
                state.copy(
                    downloadLoadingState = state.downloadLoadingState +
                            mapOf(
                                action.id to FileDownloadState(
                                    id = action.id,
                                    fileName = action.fileName,
                                    state = SimpleLoadingState.Loading
                                )
                            )
                )
            }

            is RequestState.Error -> {
                state.copy(
                    downloadLoadingState = state.downloadLoadingState +
                            mapOf(
                                action.id to FileDownloadState(
                                    id = action.id,
                                    fileName = action.fileName,
                                    state = SimpleLoadingState.Error(action.loadingState.error)
                                )
                            )
                )
            }

            // Idle keeps the entry in the map with an Idle state. The entry is not removed here.
            RequestState.Idle -> {
                state.copy(
                    downloadLoadingState = state.downloadLoadingState +
                            mapOf(
                                action.id to FileDownloadState(
                                    id = action.id,
                                    fileName = action.fileName,
                                    state = SimpleLoadingState.Idle
                                )
                            )
                )
            }
        }
    } else {
        state
    }
    return@reduce result
}

internal fun getRemoveReducer(): Reducer<PostDetailsState, Action> = removeReducer

private val removeReducer: Reducer<PostDetailsState, Action> = reduce@{ state, action ->
    val result = if (action is PostAction.OnErrorHandled) {
        // Matching uses only the error message. When several downloads failed with the same
        // message, find picks the first errored entry in the map's iteration order.
        val errorEntry = state.downloadLoadingState.values.find { item ->
            val currentState = item.state as? SimpleLoadingState.Error

            currentState != null && currentState.errorMessage == action.errorMessage
        }

        if (errorEntry != null) {
            val newMap = state.downloadLoadingState.toMutableMap()
            // Keys are download ids, the same value the upsert reducer stores as
            // FileDownloadState.id, so this removes exactly one entry. Other downloads with the
            // same message stay until their own handled event arrives.
            newMap.remove(errorEntry.id)

            state.copy(
                downloadLoadingState = newMap.toMap()
            )
        } else {
            state
        }
    } else {
        state
    }
    return@reduce result
}
