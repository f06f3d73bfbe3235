/*
 * Fronts the per-section highlight state. Construction at once queues an initialization pass.
 * migrateFeatures queues a version-based re-highlight, and dismissFeature queues a write of
 * NotHighlighted for one section. Every use case goes to the DatabaseTaskHandler with a null
 * callback, so the controller never learns whether it succeeded. All of them share one owner
 * source and one ScreenController.
 */
package app.feature3

import androidx.lifecycle.LiveData
import app.account2.OwnerLocalDataSource
import app.customer.AppSection
import app.customer.Highlight
import app.customer.HighlightableFeatureWithState
import usecase.DatabaseTaskHandler

class HighlightableFeatureController(
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val highlightableFeatureLocalDataSource: ScreenController,
    private val localTaskHandler: DatabaseTaskHandler
) {

    /**
     * Runs during construction, so initialization is queued before any caller can migrate, dismiss
     * or observe.
     */
    init {
        initializeFeatures()
    }

    private fun initializeFeatures() {
        val request = InitializeHighlightableFeaturesUseCase(
            ownerLocalDataSource, highlightableFeatureLocalDataSource
        )
        localTaskHandler.execute(request, null)
    }

    fun migrateFeatures(oldVersion: Int, newVersion: Int) {
        val request = MigrateHighlightableFeaturesUseCase(
            ownerLocalDataSource,
            highlightableFeatureLocalDataSource,
            MigrateHighlightableFeaturesUseCase.RequestValues(oldVersion, newVersion)
        )
        localTaskHandler.execute(request, null)
    }

    /**
     * Each call builds a new, unshared LiveData that runs its own fetches.
     */
    fun observeFeatures(): LiveData<List<HighlightableFeatureWithState>> =
        HighlightableFeaturesLiveData(ownerLocalDataSource, highlightableFeatureLocalDataSource, localTaskHandler)

    /**
     * Dismissing stores NotHighlighted for the section, and initialization leaves that value alone
     * later.
     */
    fun dismissFeature(feature: AppSection) {
        val request = HighlightFeatureUseCase(
            ownerLocalDataSource,
            highlightableFeatureLocalDataSource,
            HighlightFeatureUseCase.HighlightFeatureRequest(
                HighlightableFeatureWithState(
                    feature,
                    Highlight.NotHighlighted
                )
            )
        )
        localTaskHandler.execute(request, null)
    }
}
