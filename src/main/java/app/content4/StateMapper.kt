package app.content4

import app.commentmenu.createEditItem
import app.commentmenu.createLanguageItem
import app.commentmenu.createLinkItem
import app.commentmenu.createOpenItem
import app.commentmenu.createRemoveItem
import app.content13.ContentItem
import app.content13.Space
import app.content4.FeedAction
import app.feed.action.PostDetailsState
import app.feed.action.PostMenuAction
import app.helpers.LanguageProvider
import app.menu2.ItemSelection
import app.post.ui.UiAlertDialog
import app.resources.Res
import app.store3.Store
import app.text.ResourceOrString

/**
 * Maps the current menu level to the bottom sheet to show; menu levels that open no sheet map to
 * Closed.
 */
fun buildContentState(
    store: Store,
    state: PostDetailsState,
    blockPost: ContentItem.Post,
    space: Space,
    languageProvider: LanguageProvider
): BottomSheetState {
    return when (val menuState = state.menuLevel) {
        is PostMenuAction.Idle -> BottomSheetState.Closed
        is PostMenuAction.OpenDeletePostConfirmation -> BottomSheetState.Closed
        is PostMenuAction.OpenSharePostMenu -> sharePostSheet(store, menuState, blockPost)
        is PostMenuAction.OpenCommentMore -> {
            // Null when the comment has no translation entry yet; the language item receives it as
            // is.
            val commentTranslationState =
                state.commentTranslationStates[menuState.commentId]
            // Order of this list is the order of the items in the menu.
            val menuItems = listOf(
                createOpenItem(menuState, store, space),
                createEditItem(menuState, store),
                createLanguageItem(menuState, store, commentTranslationState, languageProvider),
                createLinkItem(menuState, store),
                createRemoveItem(menuState, store)
            )
            // Dismissing the sheet reports back to the store so the menu level leaves
            // OpenCommentMore.
            BottomSheetState.OpenMenu(
                selection = ItemSelection.SimpleSelection(menuItems),
                sheetDismiss = { store.dispatch(FeedAction.MenuCommentMoreDismissed(it)) },
            )
        }
        is PostMenuAction.OpenPostMore ->
            postMoreSheet(
                feedStore = store,
                post = menuState,
                translationLocale = state.translationLocale,
                actionPostOrigin = blockPost,
                space = space,
            )
        is PostMenuAction.OpenLikeList -> BottomSheetState.OpenLikeList(
            entityId = menuState.entityId,
            entityType = menuState.entityType,
            forceRefresh = menuState.forceRefresh,
            sheetDismiss = { store.dispatch(FeedAction.OnInfoLikeDismiss(it)) },
        )
        is PostMenuAction.OpenSocialMenu -> {
            socialMenuSheet(
                feedStore = store,
                postDetailsState = state,
            )
        }
    }
}

/**
 * Counterpart of buildContentState: only the delete confirmation opens a dialog, every other menu
 * level keeps it closed.
 */
fun buildScreenState(
    store: Store,
    state: PostDetailsState,
    blockPost: ContentItem.Post,
): DialogState {
    // Exhaustive when over the menu level, so a new PostMenuAction case must be handled here as
    // well as in buildContentState.
    return when (state.menuLevel) {
        is PostMenuAction.Idle -> DialogState.Closed
        is PostMenuAction.OpenSharePostMenu -> DialogState.Closed
        is PostMenuAction.OpenCommentMore -> DialogState.Closed
        is PostMenuAction.OpenPostMore -> DialogState.Closed
        is PostMenuAction.OpenLikeList -> DialogState.Closed
        is PostMenuAction.OpenSocialMenu -> DialogState.Closed
        is PostMenuAction.OpenDeletePostConfirmation -> DialogState.OpenDeleteConfirmation(
            UiAlertDialog(
                title = ResourceOrString.of(Res.string.post_delete_dialog_title),
                text = ResourceOrString.of(Res.string.post_delete_dialog_message),
                confirmButton = UiAlertDialog.Button2(
                    text = ResourceOrString.of(Res.string.action_delete_post),
                    onClick = { store.dispatch(FeedAction.RequestDeletePost(blockPost.id.id)) },
                ),
                dismissButton = UiAlertDialog.Button2(
                    text = ResourceOrString.of(Res.string.action_cancel),
                ),
                onDismissRequest = { store.dispatch(FeedAction.DeletePostMenuDismissed) },
            )
        )
    }
}
