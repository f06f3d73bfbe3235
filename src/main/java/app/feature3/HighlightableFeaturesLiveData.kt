package app.feature3

import androidx.lifecycle.LiveData
import app.account2.OwnerLocalDataSource
import app.customer.AppSection
import app.customer.HighlightableFeatureWithState
import usecase.Cancellable
import usecase.DatabaseTaskHandler

/**
 * Exposes every section's highlight state and refreshes it while the LiveData has active
 * observers. Any section event from the ScreenController triggers a full refetch through the task
 * handler. postValue lets the result be delivered from whatever thread the handler uses.
 */
class HighlightableFeaturesLiveData(
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val highlightableFeatureLocalDataSource: ScreenController,
    private val localTaskHandler: DatabaseTaskHandler
) : LiveData<List<HighlightableFeatureWithState>>() {

    /**
     * The section argument is ignored, so any single change reloads the whole list. Keeping the
     * lambda in a field lets hide receive the same instance that show registered.
     */
    private val ownerObserver: (AppSection) -> Unit = { _ ->
        fetchFeatures()
    }

    /**
     * One callback instance is reused for every fetch this LiveData starts.
     */
    private val responseCallback = object : Cancellable.Callback<
        HighlightableFeaturesUseCase.ResponseValue
        > {
        override fun onSuccess(
            response: HighlightableFeaturesUseCase.ResponseValue
        ) {
            postValue(response.highlightableFeatureWithStateList)
        }

        // Errors such as a missing owner leave the last posted list, or no value at all, in place.
        override fun onError(error: String) {
            // do nothing
        }
    }

    /**
     * Registers the section listener with show while active and unregisters it with hide; fetch
     * results arrive through postValue.
     */
    override fun onActive() {
        highlightableFeatureLocalDataSource.show(ownerObserver)
        fetchFeatures()
    }

    override fun onInactive() {
        highlightableFeatureLocalDataSource.hide(ownerObserver)
    }

    private fun fetchFeatures() {
        val request = HighlightableFeaturesUseCase(
            ownerLocalDataSource,
            highlightableFeatureLocalDataSource
        )
        localTaskHandler.execute(request, responseCallback)
    }
}
