/*
 * Maps a ConnectorState to a ViewState that the UI renders. A finished screen-level outcome is
 * copied through as is; a pending one builds screen content and navigation separately. The
 * authorize URL loading state drives three things together: whether the login button is enabled,
 * whether the top bar shows a loader, and whether an error snackbar appears. Every UI callback
 * built here dispatches a ConnectorEvent to the same store, so user actions flow back into the
 * state that is mapped again.
 */
package app.garrivio.state

import app.bridge.ConnectorEffect
import app.bridge.ConnectorEvent
import app.bridge.ConnectorMessage
import app.bridge.ConnectorOutcome
import app.bridge.ConnectorState
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.message.ErrorMessageMapper
import app.store3.SimpleLoadingState
import app.store3.ApiFields
import app.text.ImageContent
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import app.topbar.TopBarAction
import ui.button.UiButton
import app.ui.error.UiGeneric
import app.ui.error.UiIcon
import ui.snackbar.UiSnackbar

/**
 * The when has no else branch, so a new ConnectorOutcome subtype needs its own branch here.
 */
internal fun toViewState(store: ApiFields<ConnectorMessage, *>, state: ConnectorState): ViewState =
  when(val outcome = state.screenLevel) {
    is ConnectorOutcome.Finished -> ViewState.Finished(
      fromUp = outcome.fromUp,
      result = outcome.result,
      errorMessage = outcome.errorMessage)
    is ConnectorOutcome.Pending -> ViewState.Details(
      screenState = buildScreenState(store, state),
      navigationState = buildNavigationState(store, state))
  }

private fun buildScreenState(store: ApiFields<ConnectorMessage, *>, state: ConnectorState): ScreenState {

  // Any state other than Loading enables the button, including Error, so the user can retry after
  // a failure.
  val isButtonEnabled = state.authorizeUrlLoadingState !is SimpleLoadingState.Loading

  // While loading, actionCallback is null, so repeated taps cannot dispatch OnLoginClicked again
  // until the request settles.
  val uiGeneric = UiGeneric(
    title = ResourceOrString.factory.ofResource(ResourceIds.genericViewTitle),
    subtitle = ResourceOrString.factory.ofResource(ResourceIds.genericViewSubtitle),
    button = UiButton(
      enabled = isButtonEnabled,
      title = ResourceOrString.factory.ofResource(ResourceIds.genericViewButton),
      endIcon = ImageContent.ResourceIcon(iconResId = DrawableIds.genericViewButtonIcon),
      actionCallback = if(isButtonEnabled) ({ store.dispatch(ConnectorEvent.OnLoginClicked) }) else null),
    icon = UiIcon.WithBackground(
      size = UiIcon.IconSize.L,
      iconResId = DrawableIds.genericViewIcon))

  return ScreenState.Data(
    uiTopNavigation = buildTopNavigation(store, state),
    genericView = uiGeneric,
    errorMessage = buildErrorMessage(store = store, loadingState = state.authorizeUrlLoadingState))
}

private fun buildErrorMessage(store: ApiFields<ConnectorMessage, *>,
                              loadingState: SimpleLoadingState): UiSnackbar? {

  // Only an Error state yields a snackbar; every other loading state returns null and hides it.
  val existing = loadingState as? SimpleLoadingState.Error ?: return null

  // Dismissing sends back the exact error instance shown, wrapped in OnErrorHandled.
  return UiSnackbar(
    errorMessage = ErrorMessageMapper.toErrorMessage(cause = existing.error),
    dismissCallback = { store.dispatch(ConnectorEvent.OnErrorHandled(error = existing.error)) })
}

/**
 * OnAuthorizeLinkHandled maps to Idle, so the link opens once; OpenAuthorizeLink passes its url
 * through unchanged.
 */
private fun buildNavigationState(store: ApiFields<ConnectorMessage, *>, state: ConnectorState): NavigationState =
  when(val currentEffect = state.navigationLevel) {
    is ConnectorEffect.OnAuthorizeLinkHandled -> NavigationState.Idle
    is ConnectorEffect.OpenAuthorizeLink -> NavigationState.OpenAuthorizeLink(url = currentEffect.url)
  }

private fun buildTopNavigation(store: ApiFields<ConnectorMessage, *>, state: ConnectorState): TopAppBarState.Regular {

  // The up arrow dispatches OnBackPressed instead of navigating directly.
  val upIcon = NavigationIcon.Up(
    iconAction = { store.dispatch(ConnectorEvent.OnBackPressed) })

  val menuItems = mutableListOf<TopBarAction>()

  // Loading adds a loader as the only menu item, mirroring the disabled button; otherwise the list
  // stays empty.
  val isLoading = state.authorizeUrlLoadingState is SimpleLoadingState.Loading
  if(isLoading) {
    menuItems.add(TopBarAction.TopMenuLoader)
  }

  // The title is null, so the bar shows only the up icon and any loader.
  return TopAppBarState.Regular(
    menuItems = menuItems,
    topNavigationIcon = upIcon,
    topAppBarTitle = null)
}
