/*
 * Models the enrollment list screen as one of four variants: loading, data, empty or error. Each
 * variant carries the navigation request and search header, so both are available whatever the
 * variant. Each variant derives isInitialLoading from its own initialLoadingState, so callers can
 * read the flag without matching on the variant.
 */
package app.screen

import app.store3.SimpleLoadingState
import app.ui.error.UiGeneric
import app.util3.ErrorMessage
import journeys.skeleton.LoadMoreAction
import ui.snackbar.UiSnackbar

sealed class UiEnrollmentState {

    abstract val navigationState: NavigationState
    abstract val searchHeader: UiSearchHeader
    abstract val isInitialLoading: Boolean

    data class Loading(
        override val navigationState: NavigationState,
        override val searchHeader: UiSearchHeader,
        val initialLoadingState: SimpleLoadingState,
    ) : UiEnrollmentState() {
        override val isInitialLoading: Boolean = initialLoadingState is SimpleLoadingState.Loading
        /**
         * A fixed ListView(3) indicator, set in the class body, so it is left out of equals,
         * hashCode and copy.
         */
        val loadingIndicator: LoadMoreAction = LoadMoreAction.ListView(3)
    }

    data class Data(
        override val navigationState: NavigationState,
        override val searchHeader: UiSearchHeader,
        val items: List<UiAssignedEnrollmentItem>,
        val initialLoadingState: SimpleLoadingState,
        val canLoadMore: Boolean,
        val moreLoadingState: SimpleLoadingState,
        val errorMessage: UiSnackbar?,
        val emptyOrErrorView: UiGeneric?,
        val menuFilterState: MenuFilterState,
    ) : UiEnrollmentState() {
        override val isInitialLoading: Boolean = initialLoadingState is SimpleLoadingState.Loading

        /**
         * Only a load that is in progress yields an indicator, ListView(1). Idle and Error both
         * map to null, so a failed load-more shows no indicator. The when has no else branch, so a
         * new SimpleLoadingState variant fails to compile here until it is handled.
         */
        val moreLoadingAction: LoadMoreAction? = when (moreLoadingState) {
            is SimpleLoadingState.Error -> null
            SimpleLoadingState.Idle -> null
            SimpleLoadingState.Loading -> LoadMoreAction.ListView(1)
        }
    }

    data class Empty(
        override val navigationState: NavigationState,
        override val searchHeader: UiSearchHeader,
        val initialLoadingState: SimpleLoadingState
    ) : UiEnrollmentState() {
        override val isInitialLoading: Boolean = initialLoadingState is SimpleLoadingState.Loading
        /**
         * Built from defaultEmptyState() for each instance; as a body property it plays no part in
         * equals or copy.
         */
        val emptyView = defaultEmptyState()
    }

    data class Error(
        override val navigationState: NavigationState,
        override val searchHeader: UiSearchHeader,
        val initialLoadingState: SimpleLoadingState,
        val errorState: UiGeneric,
        val error: ErrorMessage,
    ) : UiEnrollmentState() {
        override val isInitialLoading: Boolean = initialLoadingState is SimpleLoadingState.Loading
    }
}
