package app.feature3

import app.account2.OwnerLocalDataSource
import app.customer.AppSection
import app.customer.HighlightableFeatureWithState
import usecase.Cancellable

/**
 * Pairs every AppSection with the state ScreenController resolves for it and reports the list, but
 * only when an owner exists. Otherwise it reports "No owner available".
 */
class HighlightableFeaturesUseCase(
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val highlightableFeatureLocalDataSource: ScreenController
) : Cancellable<
    HighlightableFeaturesUseCase.FeaturesRequestValues,
    HighlightableFeaturesUseCase.ResponseValue
    >(HighlightableFeaturesUseCase.FeaturesRequestValues) {

    override fun execute(requestValues: FeaturesRequestValues) {
        val owner = ownerLocalDataSource.getOwner()

        if (owner == null) {
            onError("No owner available")
            return
        }

        // There is one entry per enum constant, in declaration order, and each costs one
        // resolveState call.
        val response = ResponseValue(AppSection.values().map {
            HighlightableFeatureWithState(
                it,
                highlightableFeatureLocalDataSource.resolveState(it)
            )
        })
        onSuccess(response)
    }

    object FeaturesRequestValues : Cancellable.RequestValues

    data class ResponseValue(
        val highlightableFeatureWithStateList: List<HighlightableFeatureWithState>
    ) : Cancellable.ResponseValue
}
