/*
 * Three reducers over TelbeTroState, each a lambda delegating to a private when-based function.
 * One maps load-state actions to loadingState, one copies observed alerts into alertList, and one
 * moves navigationState between Clicked and Idle.
 */
package app.reducers8

import alerts.AlertAction
import alerts.AlertObserverAction
import alerts.TelbeTroState
import alerts.AlertStoreAction
import alerts.LoadStateAction
import alerts.NavigationState
import app.core.fn.Reducer
import app.store3.SimpleLoadingState

/**
 * Each reducer touches one slice of TelbeTroState and returns the state unchanged for any
 * action it does not handle, so all of them can run on every action.
 */
object FeedReducers {

  /**
   * Only loadingState changes here, via reduceSection.
   */
  val sectionReducer: Reducer<TelbeTroState, AlertStoreAction> = { s, a -> reduceSection(s, a) }
  /**
   * Only alertList changes here; each AlertObserverAction replaces the whole list rather than
   * merging.
   */
  val contentReducer: Reducer<TelbeTroState, AlertStoreAction> = { s, a -> reduceContent(s, a) }
  val streamReducer: Reducer<TelbeTroState, AlertStoreAction> = { s, a -> reduceStream(s, a) }

  private fun reduceContent(s: TelbeTroState, a: AlertStoreAction) =
    when (a) {
      is AlertObserverAction -> s.copy(
        alertList = a.alerts
      )
      else -> s
    }

  /**
   * After acting on a Clicked state, the consumer must send OnNavigationHandled; until then
   * navigationState stays Clicked with the last alert.
   */
  private fun reduceStream(s: TelbeTroState, a: AlertStoreAction) =
    when (a) {
      is AlertAction.OnAlertClicked -> s.copy(
        navigationState = NavigationState.Clicked(a.alert)
      )

      AlertAction.OnNavigationHandled -> s.copy(
        navigationState = NavigationState.Idle
      )

      else -> s
    }

  /**
   * Within this reducer only Started, Failed and Reset touch loadingState, mapping to Loading,
   * Error and Idle; any other action leaves it as it was.
   */
  private fun reduceSection(s: TelbeTroState, a: AlertStoreAction) =
    when (a) {
      is LoadStateAction.Failed -> s.copy(
        loadingState = SimpleLoadingState.Error(a.errorMessage)
      )

      LoadStateAction.Started -> s.copy(
        loadingState = SimpleLoadingState.Loading
      )

      LoadStateAction.Reset -> s.copy(
        loadingState = SimpleLoadingState.Idle
      )

      else -> s
    }
}
