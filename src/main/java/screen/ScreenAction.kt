package screen

import feed.state.ResourceItem

/**
 * What the report centre's activity and fragment send. The web view's page events are the loading
 * state's changes.
 */
sealed class ScreenAction : Action {
    /** The activity is open: it shows the fragment. */
    object Open : ScreenAction()

    /** The activity's up button. */
    object Back : ScreenAction()

    /** The toolbar's navigation button. */
    object NavigationClick : ScreenAction()

    /** The fragment asks for the reports page; the entity is the report that opened the screen, if any. */
    data class Load(val entityId: ResourceItem?) : ScreenAction()

    object Refresh : ScreenAction()

    object ErrorActionClick : ScreenAction()

    sealed class LoadingStateChanged : ScreenAction()

    object PageStartedSameUrl : LoadingStateChanged()

    object PageStartedOtherUrl : LoadingStateChanged()

    object PageFinished : LoadingStateChanged()
}
