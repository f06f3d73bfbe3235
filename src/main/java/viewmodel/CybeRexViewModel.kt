/*
 * Wraps the catalogue store in the view model's scope and maps each store state to a
 * LearningScreenState for the section to draw. Button and item callbacks dispatch CatalogActions
 * back into the same store, so the section reads the store only through state and drives it only
 * through dispatch.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.account2.OwnerUseCase
import app.di3.ResourceIds
import app.feed.items.FeedItem
import app.store3.SimpleLoadingState
import app.text.ImageContent
import app.text.ResourceOrString
import app.ui.error.UiGeneric
import java.util.concurrent.Executor
import learning.catalog.CatalogAction
import learning.catalog.CybeRexState
import learning.catalog.CybeRexStore
import learning.catalog.NavigationState
import learning.screen.LearningScreenState
import learning.screen.ScreenStatus
import ui.button.UiButton
import ui.resourceitem.ResourceItem
import usecase.GroupFeature

/**
 * The learning page's catalogue section (CybeRexView): runs the catalogue's store and shows its
 * state as the section draws it.
 */
class CybeRexViewModel(
    executor: Executor,
    ownerUseCase: OwnerUseCase,
    learningUseCase: GroupFeature,
) : ViewModel() {
    /**
     * Given viewModelScope, so anything the store launches there ends when the view model is
     * cleared.
     */
    private val store = CybeRexStore(executor, viewModelScope, ownerUseCase, learningUseCase)

    /**
     * Recomputed for each store state; LiveData.map runs the mapping on the main thread.
     */
    val state: LiveData<LearningScreenState> = store.state.map { it.toScreenState() }

    fun dispatch(action: CatalogAction) {
        store.dispatch(action)
    }

    // Categories once there are some (a refresh keeps them shown); before that the error, the
    // shimmer while the owner or the first load is pending, and nothing when the catalogue is empty.
    private fun CybeRexState.toScreenState(): LearningScreenState {
        // Copied into a local so that the Loading and Error smart casts below act on one stable
        // value.
        val loadState = refreshLoadState
        // The first matching branch wins, so categories beat an error: a failed refresh while
        // categories exist still shows the categories, not the error view.
        return when {
            learningCategories.isNotEmpty() -> LearningScreenState.LoadedState(
                seeAllButton = UiButton(
                    title = ResourceOrString.ofResource(ResourceIds.catalogSeeAll),
                    actionCallback = { dispatch(CatalogAction.OnShowAllPressed) },
                ),
                learningCategories = learningCategories.map { category ->
                    ResourceItem.Generic(
                        resourceItemId = category.id.value,
                        onClick = { dispatch(CatalogAction.OnClicked(category.id)) },
                        title = category.title,
                        excerpt = null,
                        thumbnail = category.image?.let { ImageContent.WebImage(it.url) },
                    )
                },
                screenState = when (val navigation = navigationState) {
                    // This when has no else, so a new NavigationState subtype will not compile
                    // until it is mapped here.
                    NavigationState.Idle -> ScreenStatus.IdleStatus
                    is NavigationState.OpenLearningCategory -> ScreenStatus.OpenCategoryStatus(navigation.learningCategoryIdentifier)
                    NavigationState.OpenLearningCategoryList -> ScreenStatus.OpenLearningCategoryListStatus
                },
                isRefreshing = loadState is SimpleLoadingState.Loading,
            )
            // The message text wins over its resource id, and with neither the generic error
            // string is used.
            loadState is SimpleLoadingState.Error -> LearningScreenState.ErrorState(
                UiGeneric(
                    title = loadState.errorMessage.text?.let { ResourceOrString.ofText(it) }
                        ?: ResourceOrString.ofResource(loadState.errorMessage.resId ?: ResourceIds.generic_error),
                    button = UiButton(
                        title = ResourceOrString.ofResource(ResourceIds.errorAction),
                        actionCallback = { dispatch(CatalogAction.RequestReload) },
                    ),
                ),
            )
            // Reached only with no categories and no error. An owner with an Idle load falls
            // through to EmptyState.
            ownerState == null || loadState is SimpleLoadingState.Loading ->
                LearningScreenState.LoadingState(listOf(FeedItem.ListItem(count = 3)))
            else -> LearningScreenState.EmptyState
        }
    }
}
