package app.feature3

import app.account2.OwnerLocalDataSource
import app.customer.AppSection
import app.customer.Highlight
import app.util3.ErrorMessage
import usecase.Cancellable

class InitializeHighlightableFeaturesUseCase(
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val highlightableFeatureLocalDataSource: ScreenController
) : Cancellable<
    InitializeHighlightableFeaturesUseCase.InitializeRequestValues,
    InitializeHighlightableFeaturesUseCase.InitializeResponseValue
    >(InitializeHighlightableFeaturesUseCase.InitializeRequestValues) {

    override fun onExecute(requestValues: InitializeRequestValues) {
        val owner = ownerLocalDataSource.owner

        if (owner == null) {
            onError(ErrorMessage("No owner available"))
            return
        }

        AppSection.values().forEach {
            // Only sections with no stored decision are set, so earlier user dismissals survive
            // repeated initialization.
            if (highlightableFeatureLocalDataSource.resolveState(it) == Highlight.UnknownHighlighted) {
                val state = when {
                    // Sections already available to the owner start not highlighted; others are
                    // highlighted.
                    FeatureAccess.isAvailable(owner, it) -> Highlight.NotHighlighted
                    else -> Highlight.Highlighted
                }
                highlightableFeatureLocalDataSource.applyState(it, state)
            }
        }

        onSuccess(InitializeResponseValue)
    }

    object InitializeRequestValues : Cancellable.RequestValues
    object InitializeResponseValue : Cancellable.ResponseValue
}
