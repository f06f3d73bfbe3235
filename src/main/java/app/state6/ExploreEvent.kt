package app.state6

import app.home.viewmodel.ExploreFeatureModule
import app.util3.ErrorMessage

/**
 * What the explore screen tells its view model: its creation and coming into view, a pull to
 * refresh, a module or item click (the item by its kind, level and id) and an error shown and gone.
 */
sealed class ExploreEvent {
    data object ScreenCreated : ExploreEvent()
    data object ScreenVisible : ExploreEvent()
    data object Refresh : ExploreEvent()
    data class ModuleClicked(val module: ExploreFeatureModule) : ExploreEvent()
    data class ItemClicked(val itemType: String, val level: Int, val id: String) : ExploreEvent()
    data class ErrorDismissed(val error: ErrorMessage) : ExploreEvent()
}
