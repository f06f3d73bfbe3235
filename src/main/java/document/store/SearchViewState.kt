/*
 * Maps a DocumentState into one of three screen states: a full-screen skeleton, an error, or a
 * data screen with documents, navigation, an empty view and a bottom sheet. createState is a pure
 * projection, rebuilt for every store emission. The lambdas it puts into buttons, file items and
 * menu options capture the store, and at click time they dispatch actions or emit results back
 * into it. The order of the branches in createState decides which state wins when several
 * conditions hold at once.
 */
package document.store

import android.net.Uri
import ui.button.UiButton
import app.datetime.DateTimeFormatter
import dialog.UiAlertDialog
import app.document.MCDocument
import errors.toErrorMessage
import app.feed.items.FeedItem
import app.files.FileOpenResult
import app.files.OpenRequest
import app.ui.error.UiGeneric
import app.ui.error.UiIcon
import image.withResId
import app.file.FileItem
import app.menu2.ActionOption
import app.menu2.ItemSelection
import mime.iconFor
import app.feed2.RemoteFileInfo
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ImageContent
import app.text.ResourceOrString

sealed class SearchViewState {

    /**
     * Both values are exposed on every variant, so the screen can read navigation and links
     * without checking which variant it has. Error and Loading always return null for them.
     */
    abstract val fileNavigation: Navigation?
    abstract val linkToOpen: String?

    data class Data(
        val search: String,
        val documents: List<FileItem>,
        val isRefreshing: Boolean,
        val loadMoreSkeleton: FeedItem?,
        override val fileNavigation: Navigation?,
        override val linkToOpen: String?,
        val canLoadMore: Boolean,
        val bottomSheetMenu: ItemSelection?,
        val emptyView: UiGeneric?
    ) : SearchViewState()

    data class Error(val error: UiGeneric) : SearchViewState() {
        override val fileNavigation: Navigation? = null
        override val linkToOpen: String? = null
    }

    data object Loading : SearchViewState() {
        /**
         * Placeholder list of ten rows shown while the first page loads.
         */
        val loadingSkeleton = FeedItem.ListItem(count = 10)
        override val fileNavigation: Navigation? = null
        override val linkToOpen: String? = null
    }

    /**
     * One-shot navigation derived from the store's open request: a confirmation dialog, or opening
     * a file directly.
     */
    sealed class Navigation {

        data class OpenStore(val uiDialog: UiAlertDialog) : Navigation()

        data class OpenFile(val downloadUri: Uri?, val remoteFileInfo: RemoteFileInfo) : Navigation()
    }

    companion object Factory {
        fun createState(
            store: Store,
            state: DocumentState,
            dateTimeFormatter: DateTimeFormatter
        ): SearchViewState {
            // Branches are checked top to bottom. A failed refresh becomes Error even when
            // documents are already listed. A refresh with documents already present falls through
            // to Data with isRefreshing true.
            return when {

                // A full-screen Loading is shown only when nothing is listed yet. With 5 documents
                // already listed, a reload keeps them visible.
                state.documentList.isEmpty() && state.refreshLoadState is SimpleLoadingState.Loading ->
                    Loading

                state.refreshLoadState is SimpleLoadingState.Error -> {
                    Error(
                        UiGeneric(
                            title = ResourceOrString.ofResource(ResourceIds.error_occurred),
                            subtitle = toErrorMessage((state.refreshLoadState as SimpleLoadingState.Error).errorMessage),
                            icon = UiIcon.WithBackground(UiIcon.IconSize.L, DrawableIds.ic_no_internet)))
                }

                else -> {
                    // The empty view applies only once loading is Idle and the list is empty. A
                    // blank search shows the search prompt. A search such as "foo" with no hits
                    // reaches the second branch and shows "nothing found". The order matters,
                    // because the second condition also matches the blank-search case.
                    val emptyView = when {
                        state.refreshLoadState is SimpleLoadingState.Idle &&
                                state.documentList.isEmpty() &&
                                state.search.isEmpty() -> {
                            UiGeneric(
                                title = ResourceOrString.ofResource(ResourceIds.empty_search_title),
                                subtitle = ResourceOrString.ofResource(ResourceIds.empty_search_subtitle),
                                icon = UiIcon.WithBackground(UiIcon.IconSize.L, DrawableIds.ic_search)
                            )
                        }
                        state.refreshLoadState is SimpleLoadingState.Idle && state.documentList.isEmpty() -> {
                            UiGeneric(
                                title = ResourceOrString.ofResource(ResourceIds.nothing_found_title),
                                subtitle = ResourceOrString.ofResource(ResourceIds.nothing_found_subtitle),
                                icon = UiIcon.WithBackground(UiIcon.IconSize.L, DrawableIds.ic_empty)
                            )
                        }
                        else -> null
                    }

                    Data(
                        search = state.search,
                        linkToOpen = state.linkToOpen,
                        fileNavigation = when (val link = state.openRequest) {
                            OpenRequest.Empty -> null
                            is OpenRequest.OpenStore -> Navigation.OpenStore(UiAlertDialog(
                                title = ResourceOrString.ofText(""),
                                description = ResourceOrString.ofResource(ResourceIds.dms_msg_description_open_document),
                                confirmButton = UiButton(
                                    title = ResourceOrString.ofResource(ResourceIds.dms_open_document),
                                    actionCallback = { dispatchOpenLink(store, state) }
                                ),
                                dismissButton = UiButton(title = ResourceOrString.ofResource(ResourceIds.dms_msg_dismiss)),
                                onDismiss = { store.emit(FileOpenResult.Dismiss) }
                            ))
                            is OpenRequest.OpenFile -> Navigation.OpenFile(
                                downloadUri = link.downloadUri,
                                remoteFileInfo = link.remoteFileInfo
                            )
                        },
                        documents = state.documentList.map { doc ->
                            val iconResId = iconFor(doc.mimeType).iconResId
                            // The thumbnail is copied to a local value so the null check below can
                            // smart-cast it.
                            val thumbnailUrl = doc.thumbnail
                            FileItem(
                                thumbnail = when {
                                    // Documents with a thumbnail load it as a web image, with the
                                    // mime-type icon applied through withResId. Documents without
                                    // one show only the mime-type icon.
                                    thumbnailUrl != null -> ImageContent.WebImage(
                                        thumbnailUrl,
                                        builder = {
                                            withResId(iconResId)
                                            this
                                        }
                                    )
                                    else -> ImageContent.ResourceIcon(iconResId = iconResId)
                                },
                                name = doc.name,
                                authorName = doc.author?.fullName ?: "",
                                date = dateTimeFormatter.format(doc.date),
                                onClick = { dispatchDocumentClick(store, doc) }
                            )
                        },
                        isRefreshing = (state.refreshLoadState is SimpleLoadingState.Idle).not(),
                        loadMoreSkeleton = FeedItem.ListItem().takeIf { state.loadMoreState is SimpleLoadingState.Loading },
                        canLoadMore = state.canLoadMore,
                        bottomSheetMenu = when {
                            // The two options are mutually exclusive in selection, because each
                            // one's isSelected is the inverse of the other's based on
                            // state.active.
                            state.showBottomSheetMenu -> ItemSelection.SingleSelection(
                                listOf(
                                    ActionOption.SingleSelectActionOption(
                                        title = ResourceOrString.ofResource(ResourceIds.open_document),
                                        iconResId = null,
                                        isSelected = state.active,
                                        actionCallback = { dispatchDismiss(store) }
                                    ),
                                    ActionOption.SingleSelectActionOption(
                                        title = ResourceOrString.ofResource(ResourceIds.open_doc_explorer),
                                        iconResId = null,
                                        isSelected = state.active.not(),
                                        actionCallback = { dispatchLoadMore(store) }
                                    )
                                )
                            )
                            else -> null
                        },
                        emptyView = emptyView
                    )
                }
            }
        }

        /**
         * The cast relies on the captured state, which was built in the OpenStore branch, so the
         * request is still OpenStore when the dialog is confirmed.
         */
        private fun dispatchOpenLink(store: Store, state: DocumentState) {
            store.dispatch(
                FileExplorerFolder(
                    (state.openRequest as OpenRequest.OpenStore).uri.toString()
                )
            )
        }

        /**
         * Emits a result carrying the clicked document instead of dispatching an action.
         */
        private fun dispatchDocumentClick(store: Store, document: MCDocument) {
            store.emit(FileOpenResult.WithDocumentResult.WithDocument(document))
        }

        private fun dispatchDismiss(store: Store) {
            store.dispatch(SearchAction.Menu.Closed)
        }

        private fun dispatchLoadMore(store: Store) {
            store.dispatch(SearchAction.Menu.LoadMore)
        }
    }
}
