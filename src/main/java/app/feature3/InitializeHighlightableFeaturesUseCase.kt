/*
 * Gives a first highlight state to sections that have none. A section available to the owner, as
 * FeatureAccess decides, becomes NotHighlighted, and any other section becomes Highlighted.
 * Without an owner it reports an error and writes nothing.
 */
package app.feature3

import app.account2.OwnerLocalDataSource
import app.customer.AppSection
import app.customer.Highlight
import usecase.Cancellable

class InitializeHighlightableFeaturesUseCase(
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val highlightableFeatureLocalDataSource: ScreenController
) : Cancellable<
    InitializeHighlightableFeaturesUseCase.InitializeRequestValues,
    InitializeHighlightableFeaturesUseCase.InitializeResponseValue
    >(InitializeHighlightableFeaturesUseCase.InitializeRequestValues) {

    override fun execute(requestValues: InitializeRequestValues) {
        val owner = ownerLocalDataSource.getOwner()

        if (owner == null) {
            onError("No owner available")
            return
        }

        AppSection.values().forEach {
            // Only sections still at UnknownHighlighted are written, so repeated runs keep
            // dismissals and earlier values.
            if (highlightableFeatureLocalDataSource.resolveState(it) == Highlight.UnknownHighlighted) {
                val state = when {
                    // For example, a section the owner can already use starts NotHighlighted,
                    // while one the owner cannot use starts Highlighted.
                    FeatureAccess.isAvailable(owner, it) -> Highlight.NotHighlighted
                    else -> Highlight.Highlighted
                }
                highlightableFeatureLocalDataSource.applyState(it, state)
            }
        }

        // Success is reported even when no section was unknown.
        onSuccess(InitializeResponseValue)
    }

    object InitializeRequestValues : Cancellable.RequestValues
    object InitializeResponseValue : Cancellable.ResponseValue
}
