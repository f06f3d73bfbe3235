/*
 * After an upgrade, re-highlights every section whose id is greater than the previous version.
 * This overwrites any stored state, dismissals included, and it needs an owner to run.
 */
package app.feature3

import app.account2.OwnerLocalDataSource
import app.customer.AppSection
import app.customer.Highlight
import usecase.Cancellable

class MigrateHighlightableFeaturesUseCase(
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val highlightableFeatureLocalDataSource: ScreenController,
    requestValues: MigrateHighlightableFeaturesUseCase.RequestValues
) : Cancellable<
    MigrateHighlightableFeaturesUseCase.RequestValues,
    MigrateHighlightableFeaturesUseCase.MigrateResponseValue
    >(requestValues) {

    override fun execute(requestValues: RequestValues) {
        val owner = ownerLocalDataSource.getOwner()

        if (owner == null) {
            onError("No owner available")
            return
        }

        AppSection.values().forEach {
            // For example, with oldVersion 3 a section with id 4 becomes Highlighted, while
            // sections with ids 3 or below keep their state.
            if (requestValues.oldVersion < it.id) {
                highlightableFeatureLocalDataSource.applyState(it, Highlight.Highlighted)
            }
        }

        onSuccess(MigrateResponseValue)
    }

    data class RequestValues(val oldVersion: Int, val newVersion: Int) :
        Cancellable.RequestValues

    object MigrateResponseValue : Cancellable.ResponseValue
}
