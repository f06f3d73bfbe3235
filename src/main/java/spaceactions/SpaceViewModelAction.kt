package spaceactions

import app.community.FeedTab
import app.content13.SpaceLocator
import app.store3.Action

/**
 * What the space details activity asks of its space view model: Load when the screen is created,
 * with the tab it opens on, and Refresh when a new intent names a space again. Load's locator is
 * null when the intent names neither an id nor a complete slug pair.
 */
sealed class SpaceViewModelAction : Action {

    data class Load(
        val organizationId: String?,
        val spaceIdentifier: SpaceLocator?,
        val spaceTab: FeedTab,
        val isImageRatioExperimentalEnabled: Boolean,
    ) : SpaceViewModelAction()

    data class Refresh(
        val organizationId: String?,
        val spaceIdentifier: SpaceLocator,
    ) : SpaceViewModelAction()
}
