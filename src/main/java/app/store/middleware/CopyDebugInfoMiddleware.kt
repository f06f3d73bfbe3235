package app.store.middleware

import app.debug.CopyDebugInfoAction
import app.debug.DebugInfoAction
import app.debug.ScreenAction
import app.store3.Store
import app.store3.UiState
import usecase.DebugInfoCopyUseCase

/**
 * Copies debug information data when the copy action is received
 */
internal class CopyDebugInfoMiddleware(
    private val useCase: DebugInfoCopyUseCase,
) : (DebugInfoAction, Store<UiState>, (DebugInfoAction) -> Unit) -> Unit {

    /**
     * Handles only OnCopyClicked; every other action is passed on unchanged.
     */
    override fun invoke(
        action: DebugInfoAction,
        store: Store<UiState>,
        next: (DebugInfoAction) -> Unit,
    ) {
        when (action) {
            is ScreenAction.OnCopyClicked -> {
                // The clicked action is not forwarded; after copying, the chain continues with
                // CopyDebugInfoAction in its place.
                useCase.copy(action.value, "copiedDebugInfo")
                next(CopyDebugInfoAction)
            }

            else -> next(action)
        }
    }
}
