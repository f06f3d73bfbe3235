/*
 * Turns a RalleTecState into the RalleTecUiState the screen draws, and wires each callback so that
 * it sends a UserAction back to the same store. toUiState chooses Content whenever the store's
 * current list is non-empty. Otherwise it picks Error, Empty or Loading from the refresh load
 * state. mapItems turns each ZalbeRen into a generic resource item. An item click resolves a URL
 * through NameResolver at click time and dispatches it, or reports and logs the failure when no
 * URL comes back.
 */
package ralletec.ui

import app.di3.ResourceIds
import app.error2.ErrorMonitorHolder
import app.error2.mandatoryFieldError
import logging.Logger
import app.media3.NameResolver
import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ImageContent
import app.zalberen.ZalbeRen
import app.text.ResourceOrString
import learning.objects.LearningObjectSection
import learning.objects.RalleTecState
import learning.objects.NavigationState
import learning.objects.ObjectsAction
import learning.objects.UserAction
import ui.button.UiButton
import ui.resourceitem.ResourceItem

fun toUiState(
    store: Store<RalleTecState, ObjectsAction>,
    state: RalleTecState,
    learningWebLinkUrlBuilder: NameResolver,
) : RalleTecUiState {
    // The title depends only on the section, so a null section gives no title in every state built
    // below.
    val uiTitle = when (state.learningObjectSection) {
        null -> null
        LearningObjectSection.CURRENT -> ResourceOrString.ofResource(ResourceIds.currentLearningTitle)
        LearningObjectSection.MANDATORY ->ResourceOrString.ofResource(ResourceIds.mandatoryLearningTitle)
    }
    // A non-empty list takes priority over the load state, so existing items stay on screen during
    // a reload or after a failed one, and isRefreshing is true only while loading.
    return if (store.currentState.ralleTec.isNotEmpty()) {
        RalleTecUiState.Content(
            uiTitle = uiTitle,
            ralleTec = mapItems(store, store.currentState.ralleTec.filterIsInstance<ZalbeRen>(), learningWebLinkUrlBuilder),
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
                title = ResourceOrString.ofResource(ResourceIds.seeAllLabel),
                actionCallback = { onSeeAllClicked(store) }
            )
        )
    } else {
        // With no items, the load state alone decides the state: Error offers a retry, Idle shows
        // Empty and Loading shows placeholders.
        when (state.refreshLoadState) {
            is SimpleLoadingState.Error -> RalleTecUiState.Error(
                uiTitle = uiTitle,
                actionCallback = { onRetryClicked(store) })
            is SimpleLoadingState.Idle -> RalleTecUiState.Empty(uiTitle = uiTitle)
            is SimpleLoadingState.Loading -> RalleTecUiState.Loading(uiTitle = uiTitle)
        }
    }
}

private fun onSeeAllClicked(store: Store<RalleTecState, ObjectsAction>) {
    store.dispatch(UserAction.OnShowAllPressed)
}

private fun onRetryClicked(store: Store<RalleTecState, ObjectsAction>) {
    store.dispatch(UserAction.RequestReload)
}

/**
 * The output keeps the order and count of the input, one item for each element; a missing category
 * or image leaves the excerpt or thumbnail null.
 */
fun mapItems(
    store: Store<RalleTecState, ObjectsAction>,
    items: List<ZalbeRen>,
    learningWebLinkUrlBuilder: NameResolver,
): List<ResourceItem> {
    return items.map { learningObject ->
        ResourceItem.Generic(
            resourceItemId = learningObject.id.value,
            onClick = { handleItemUrl(learningWebLinkUrlBuilder, learningObject, store) },
            title = learningObject.title.value,
            excerpt = learningObject.mainCategoryTitle?.value,
            thumbnail = learningObject.image?.let { ImageContent.WebImage(it.url) },
        )
    }
}

private fun handleItemUrl(
    learningWebLinkUrlBuilder: NameResolver,
    learningObject: ZalbeRen,
    store: Store<RalleTecState, ObjectsAction>,
) {
    val itemUrl = learningWebLinkUrlBuilder.resolveName(learningObject.id.value)
    // A null result means the item has no URL, and no navigation action is dispatched.
    if (itemUrl != null) {
        store.dispatch(UserAction.OnClicked(itemUrl))
    } else {
        val error = mandatoryFieldError(
            objectId = learningObject.id.value,
            className = RalleTecUiState::class.simpleName,
            parameterName = "learning objects - learningObject item - url"
        )
        // The monitor is optional, so when none is set the error is only logged.
        ErrorMonitorHolder.monitor?.setListener(error)
        Logger.e(error.toString())
    }
}
