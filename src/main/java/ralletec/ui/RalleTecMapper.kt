package ralletec.ui

import app.course.toUiModel
import app.di3.ResourceIds
import app.error2.ErrorMonitorHolder
import app.error2.mandatoryFieldError
import app.feed.items.FeedItem
import app.learning.LearningObject
import logging.Logger
import app.media3.NameResolver
import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ResourceOrString
import learning.objects.LearningObjectSection
import learning.objects.RalleTecState
import learning.objects.NavigationState
import learning.objects.UserAction
import ui.button.UiButton

fun toUiState(
    store: Store,
    state: RalleTecState,
    learningWebLinkUrlBuilder: NameResolver,
) : RalleTecUiState {
    // A null section gives no title rather than a default one.
    val uiTitle = when (state.learningObjectSection) {
        null -> null
        LearningObjectSection.CURRENT -> ResourceOrString.ofResource(ResourceIds.currentLearningTitle)
        LearningObjectSection.MANDATORY ->ResourceOrString.ofResource(ResourceIds.mandatoryLearningTitle)
    }
    // Content is chosen whenever the store already holds items, so a refresh or a failed reload
    // never hides the list; refreshLoadState then only drives isRefreshing.
    return if (store.state.ralleTec.isNotEmpty()) {
        RalleTecUiState.Content(
            uiTitle = uiTitle,
            ralleTec = mapItems(store, store.state.ralleTec, learningWebLinkUrlBuilder),
            isRefreshing = state.refreshLoadState is SimpleLoadingState.Loading,
            screenState = when (val screenState = state.navigationState) {
                is NavigationState.OpenTraining -> RalleTecNavigation.OpenTraining(screenState.url)
                is NavigationState.OpenRalleTec -> {
                    // OpenRalleTec carries no section of its own, so it falls back to Idle
                    // when this state has none.
                    val section = state.learningObjectSection
                    if (section != null) RalleTecNavigation.OpenRalleTecList(
                        section
                    )
                    else RalleTecNavigation.Idle
                }
                NavigationState.IdleNavigation -> RalleTecNavigation.Idle
            },
            seeAllButton = UiButton(
                label = ResourceOrString.ofResource(ResourceIds.seeAllLabel),
                onClick = { onSeeAllClicked(store) }
            )
        )
    } else {
        // Only reached with an empty list; Idle here means loading finished with nothing to show.
        when (state.refreshLoadState) {
            is SimpleLoadingState.Error -> RalleTecUiState.Error(
                uiTitle = uiTitle,
                actionCallback = { onRetryClicked(store) })
            is SimpleLoadingState.Idle -> RalleTecUiState.Empty(uiTitle = uiTitle)
            is SimpleLoadingState.Loading -> RalleTecUiState.Loading(uiTitle = uiTitle)
        }
    }
}

private fun onSeeAllClicked(store: Store) {
    store.dispatch(UserAction.ShowAllAction)
}

private fun onRetryClicked(store: Store) {
    store.dispatch(UserAction.ReloadAction)
}

fun mapItems(
    store: Store,
    items: List<LearningObject>,
    learningWebLinkUrlBuilder: NameResolver,
): List<FeedItem> {
    // Each item's click handler captures its own learningObject, so the URL is resolved at tap
    // time, not when mapping.
    return items.map { learningObject ->
        learningObject.toUiModel(
            onUrlClicked = {
                handleItemUrl(learningWebLinkUrlBuilder, learningObject, store)
            }
        )
    }
}

private fun handleItemUrl(
    learningWebLinkUrlBuilder: NameResolver,
    learningObject: LearningObject,
    store: Store,
) {
    // An id that resolves to no URL is reported to the error monitor and logged instead of
    // dispatching a click, so the tap does nothing visible.
    val itemUrl = learningWebLinkUrlBuilder.resolveName(learningObject.learningId.value)
    if (itemUrl != null) {
        store.dispatch(UserAction.ActivityClickedAction(itemUrl))
    } else {
        val error = mandatoryFieldError(
            entityId = learningObject.learningId.value,
            uiStateClass = RalleTecUiState::class.simpleName,
            description = "learning objects - learningObject item - url"
        )
        // With no monitor registered, the error is still written to the log.
        ErrorMonitorHolder.monitor?.setListener(error)
        Logger.log(error.toString())
    }
}
