/*
 * Turns a `PostDetailsState` into at most one snackbar. Every field that holds an error is first
 * wrapped in its own candidate `UiSnackbar`. Each candidate's dismiss callback dispatches an
 * action or sends an effect back to the store. The final `when` then returns the first non-null
 * candidate in a fixed priority order. The copy-success message is built lazily and considered
 * only when no error wins, because building it can itself dispatch an action.
 */
package app.content4

import android.os.Build
import app.content4.FeedAction
import app.feed.action.PostCopyState
import app.feed.action.PostDetailsState
import app.feed.action.PostTranslationState
import app.files.FileOpenResult
import app.files.LoadState
import app.message.toErrorMessage
import app.registration.events.RegistrationEvent
import app.resources.Res
import app.saveditems.SavedItemEffect
import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ResourceOrString
import app.util3.ErrorMessage
import ui.snackbar.UiSnackbar

fun buildErrorModel(store: Store, state: PostDetailsState): UiSnackbar? {
    // Only the first entry in the map's iteration order is examined. If the first liking state is
    // Loading and a later one is an Error, no snackbar is produced for the later one.
    val userLoadingState = state.commentLikingStates.values.firstOrNull()
    val eventLoadingState = state.commentHidingStates.values
        .asSequence().map { it.state }.firstOrNull()
    val groupLoadingState =
        state.commentMarkAsRelevantStates.values.asSequence().map { it.state }.firstOrNull()
    // `registerStates` keeps only the entries that are errors, so its first value, if there is
    // one, is always an Error.
    val registerStates = state.eventRegisterStates.filterValues {
        it is SimpleLoadingState.Error
    }

    // Shows a fixed storage message rather than the stored error. Dismissing it sends a
    // NavigateBack effect instead of dispatching an action.
    val saveItemError = (state.saveItemLoadingState as? SimpleLoadingState.Error)
        ?.let {
            UiSnackbar(
                errorMessage = ErrorMessage.of(Res.string.error_device_storage_item_file_download).toErrorMessage(),
                dismissCallback = {
                    store.sendEffect(SavedItemEffect.NavigateBack)
                },
            )
        }
    // This and the similar blocks below take the error from a failed loading state. Their
    // dismissal dispatches `OnErrorHandled` with that same error value.
    val deleteItemError = (state.postDeleteState as? SimpleLoadingState.Error)
        ?.error
        ?.let {
            UiSnackbar(
                errorMessage = it.toErrorMessage(),
                dismissCallback = {
                    store.dispatch(FeedAction.OnErrorHandled(it))
                },
            )
        }
    val spaceError = (state.spaceLoadingState as? SimpleLoadingState.Error)
        ?.error
        ?.let {
            UiSnackbar(
                errorMessage = it.toErrorMessage(),
                dismissCallback = {
                    store.dispatch(FeedAction.OnErrorHandled(it))
                },
            )
        }
    val postError = (state.postLoadingState as? SimpleLoadingState.Error)
        ?.error
        ?.let {
            UiSnackbar(
                errorMessage = it.toErrorMessage(),
                dismissCallback = {
                    store.dispatch(FeedAction.OnErrorHandled(it))
                },
            )
        }
    val commentError = (state.commentsState as? SimpleLoadingState.Error)
        ?.error
        ?.let {
            UiSnackbar(
                errorMessage = it.toErrorMessage(),
                dismissCallback = {
                    store.dispatch(FeedAction.OnErrorHandled(it))
                },
            )
        }
    // Dismissal dispatches `OnLikeErrorHandled` with the liking state's id rather than the error.
    val likingError = (state.postLikingState?.state as? SimpleLoadingState.Error)
        ?.error
        ?.let {
            UiSnackbar(
                errorMessage = it.toErrorMessage(),
                dismissCallback = {
                    store.dispatch(FeedAction.OnLikeErrorHandled(state.postLikingState!!.id))
                },
            )
        }
    val contentPinError = (state.postPinState as? SimpleLoadingState.Error)
        ?.error
        ?.let {
            UiSnackbar(
                errorMessage = it.toErrorMessage(),
                dismissCallback = {
                    store.dispatch(FeedAction.OnErrorHandled(it))
                },
            )
        }
    val translationError = (state.postTranslationState as? PostTranslationState.Error)
        ?.errorMessage
        ?.let {
            UiSnackbar(
                errorMessage = it.toErrorMessage(),
                dismissCallback = {
                    store.dispatch(FeedAction.OnErrorHandled(it))
                },
            )
        }
    val commentTranslationError = (state.defaultCommentsState as? SimpleLoadingState.Error)
        ?.error
        ?.let {
            UiSnackbar(
                errorMessage = it.toErrorMessage(),
                dismissCallback = {
                    store.dispatch(FeedAction.OnErrorHandled(it))
                },
            )
        }
    // `keys.first()` reads the same filtered map as `values.firstOrNull()`, so the key belongs to
    // the error shown. Because this branch exists only when a value was found, `first()` does not
    // throw.
    val registerItemError = (registerStates.values.firstOrNull() as? SimpleLoadingState.Error)
        ?.let {
            UiSnackbar(
                errorMessage = it.error.toErrorMessage(),
                dismissCallback = {
                    store.sendEffect(RegistrationEvent.OnErrorHandled(registerStates.keys.first()))
                },
            )
        }
    // The `takeIf` and the safe cast both keep only Error states; any other state yields no
    // snackbar.
    val userError = userLoadingState
        ?.takeIf { it is SimpleLoadingState.Error }
        ?.let { it as? SimpleLoadingState.Error }
        ?.let {
            UiSnackbar(
                errorMessage = it.error.toErrorMessage(),
                dismissCallback = {
                    store.dispatch(FeedAction.OnErrorHandled(it.error))
                },
            )
        }
    val eventError = eventLoadingState
        ?.takeIf { it is SimpleLoadingState.Error }
        ?.let { it as? SimpleLoadingState.Error }
        ?.let {
            UiSnackbar(
                errorMessage = it.error.toErrorMessage(),
                dismissCallback = {
                    store.dispatch(FeedAction.OnErrorHandled(it.error))
                },
            )
        }
    val groupError = groupLoadingState
        ?.takeIf { it is SimpleLoadingState.Error }
        ?.let { it as? SimpleLoadingState.Error }
        ?.let {
            UiSnackbar(
                errorMessage = it.error.toErrorMessage(),
                dismissCallback = {
                    store.dispatch(FeedAction.OnErrorHandled(it.error))
                },
            )
        }
    // Download errors are a `LoadState`, not a `SimpleLoadingState`. Dismissal sends a
    // `FileOpenResult.Ignored` effect.
    val downloadError = (state.downloadLoadingState as? LoadState.Error)
        ?.errorMessage
        ?.let {
            UiSnackbar(
                errorMessage = it.toErrorMessage(),
                dismissCallback = {
                    store.sendEffect(FileOpenResult.Ignored)
                },
            )
        }
    // Evaluated only when no error above is shown, since it may reset the state
    val markCopied by lazy {
        (state.postCopyState as? PostCopyState.Success)?.let {
            // Below Android 13 the copy confirmation is shown as a snackbar
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                // The success text is placed in the `errorMessage` field. Dismissing it dispatches
                // Idle to clear the copy state.
                UiSnackbar(
                    errorMessage = ResourceOrString.of(Res.string.post_content_more_text_copy_success),
                    dismissCallback = {
                        store.dispatch(FeedAction.Idle)
                    },
                )
            } else {
                // Otherwise only reset the state to idle
                store.dispatch(FeedAction.Idle)
                // Returning null lets the final `when` fall through to its else branch, so no
                // snackbar appears.
                null
            }
        }
    }

    // Pick the first error by priority
    return when {
        // Only one snackbar is shown at a time. If both the post load and liking failed, the post
        // error appears first; the liking error appears on a later call, once the post error has
        // been cleared.
        saveItemError != null -> saveItemError
        deleteItemError != null -> deleteItemError
        spaceError != null -> spaceError
        postError != null -> postError
        commentError != null -> commentError
        likingError != null -> likingError
        contentPinError != null -> contentPinError
        translationError != null -> translationError
        commentTranslationError != null -> commentTranslationError
        registerItemError != null -> registerItemError
        userError != null -> userError
        eventError != null -> eventError
        groupError != null -> groupError
        downloadError != null -> downloadError
        // This is the only read of `markCopied`, so its lazy block runs, and on Android 13 and
        // above dispatches Idle, only when all fourteen candidates above are null.
        markCopied != null -> markCopied
        else -> null
    }
}
