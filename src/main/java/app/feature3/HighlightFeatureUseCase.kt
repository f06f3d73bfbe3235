/*
 * Applies a requested state to a highlightable feature through the ScreenController, but only when
 * an owner is stored; otherwise it reports an error. The request is passed in at construction, and
 * execute reads the feature and its state from it.
 */
package app.feature3

import app.account2.OwnerLocalDataSource
import app.customer.HighlightableFeatureWithState
import usecase.Cancellable

class HighlightFeatureUseCase(
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val highlightableFeatureLocalDataSource: ScreenController,
    requestValues: HighlightFeatureUseCase.HighlightFeatureRequest
) : Cancellable<HighlightFeatureUseCase.HighlightFeatureRequest, HighlightFeatureUseCase.HighlightFeatureResponse>(
        requestValues
) {

    object HighlightFeatureResponse : Cancellable.ResponseValue

    override fun execute(requestValues: HighlightFeatureRequest) {

        val owner = ownerLocalDataSource.getOwner()

        // The owner is only checked for presence, and no owner data is passed to applyState.
        if (owner == null) {
            onError("No owner available")
        } else {

            highlightableFeatureLocalDataSource.applyState(requestValues.highlightableFeatureWithState.feature,
                requestValues.highlightableFeatureWithState.state)

            // The response is a data-less object, so success only signals that the state was
            // applied.
            onSuccess(HighlightFeatureResponse)
        }

    }

    data class HighlightFeatureRequest(val highlightableFeatureWithState: HighlightableFeatureWithState) : Cancellable.RequestValues {
        override fun toString(): String = "RequestValues(highlightableFeatureWithState=$highlightableFeatureWithState)"
    }
}
