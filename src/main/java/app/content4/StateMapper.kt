/*
 * Derives two separate UI states from the post details state's `menuLevel`: a bottom sheet
 * (`SheetState2`) and a delete confirmation dialog. A menu level of `OpenDeletePostConfirmation`
 * closes the sheet and opens the dialog; every other level closes the dialog. Menus are assembled
 * with `listOfNotNull`, so options that are not allowed simply drop out. Tapping an option
 * dispatches a `PostAction` to the store, and dismissing a sheet dispatches a dismiss action
 * specific to that menu.
 */
package app.content4

import app.menu.createEditItem
import app.menu.createLanguageItem
import app.menu.createLinkItem
import app.menu.createOpenItem
import app.menu.createRemoveItem
import app.content13.ContentItem
import app.content13.Space
import app.feed.action.PostAction
import app.feed.action.PostDetailsState
import app.feed.action.PostMenuAction
import app.helpers.LanguageProvider
import app.menu2.ActionOption
import app.menu2.ItemSelection
import app.post.ui.UiAlertDialog
import resources.R
import app.store3.Action
import app.store3.Store
import app.text.ResourceOrString
import community.post.PinState
import feed.state.ResourceItem
import java.util.Locale

internal fun buildContentState(
    store: Store<PostDetailsState, Action>,
    state: PostDetailsState,
    blockPost: ContentItem.Post,
    space: Space,
    languageProvider: LanguageProvider
): SheetState2 {
    // The `when` is an expression over the sealed menu level, so a new level fails to compile
    // until it is mapped here.
    return when (val menuState = state.menuLevel) {
        is PostMenuAction.Idle -> SheetState2.Closed
        is PostMenuAction.OpenDeletePostConfirmation -> SheetState2.Closed
        is PostMenuAction.OpenSharePostMenu -> sharePostSheet(store, menuState, blockPost)
        is PostMenuAction.OpenCommentMore -> {
            // Looked up by the menu's comment id; it is null when no translation state exists for
            // that comment.
            val commentTranslationState =
                state.commentTranslationStates[menuState.commentId]
            // The order is open, edit, language, link, remove. Any creator that yields null is
            // left out of the menu.
            val menuItems = listOfNotNull(
                menuState.createOpenItem(store, space),
                menuState.createEditItem(store),
                menuState.createLanguageItem(store, commentTranslationState, languageProvider),
                menuState.createLinkItem(store),
                menuState.createRemoveItem(store)
            )
            // The value handed to `onDismiss` is forwarded unchanged into
            // `MenuCommentMoreDismissed`.
            SheetState2.OpenMenu(
                menu = ItemSelection.Simple(menuItems),
                onDismiss = { store.dispatch(PostAction.MenuCommentMoreDismissed(it)) },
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
        is PostMenuAction.OpenLikeList -> SheetState2.OpenLikeList(
            entityId = menuState.entityId,
            entityType = menuState.entityType,
            forceRefresh = menuState.forceRefresh,
            onDismiss = { store.dispatch(PostAction.OnInfoLikeDismiss(it)) },
        )
        is PostMenuAction.OpenSocialMenu -> {
            // This menu receives the whole state rather than the menu level, because its only
            // option depends on the loaded post.
            socialMenuSheet(
                feedStore = store,
                postDetailsState = state,
            )
        }
    }
}

/**
 * Builds the dialog half of the menu state. The confirm button dispatches `RequestDeletePost` with
 * the post's id. The cancel button has no callback of its own, and the dialog's `dismissCallback`
 * dispatches `DeletePostMenuDismissed`.
 */
internal fun buildScreenState(
    store: Store<PostDetailsState, Action>,
    state: PostDetailsState,
    blockPost: ContentItem.Post,
): DeleteConfirmationState {
    // Every variant is listed without an else branch, so a new menu level must be handled here
    // too.
    return when (state.menuLevel) {
        is PostMenuAction.Idle -> DeleteConfirmationState.Closed
        is PostMenuAction.OpenSharePostMenu -> DeleteConfirmationState.Closed
        is PostMenuAction.OpenCommentMore -> DeleteConfirmationState.Closed
        is PostMenuAction.OpenPostMore -> DeleteConfirmationState.Closed
        is PostMenuAction.OpenLikeList -> DeleteConfirmationState.Closed
        is PostMenuAction.OpenSocialMenu -> DeleteConfirmationState.Closed
        is PostMenuAction.OpenDeletePostConfirmation -> DeleteConfirmationState.OpenDeleteConfirmation(
            UiAlertDialog(
                title = ResourceOrString.ofResource(R.string.post_details_delete_title),
                text = ResourceOrString.ofResource(R.string.post_details_delete_message),
                confirmButton = UiAlertDialog.Button(
                    text = ResourceOrString.ofResource(R.string.post_details_delete),
                    actionCallback = { store.dispatch(PostAction.RequestDeletePost(blockPost.id.id)) },
                ),
                dismissButton = UiAlertDialog.Button(
                    text = ResourceOrString.ofResource(R.string.post_details_cancel),
                ),
                dismissCallback = { store.dispatch(PostAction.DeletePostMenuDismissed) },
            )
        )
    }
}

/**
 * The post's menu, in the order translate, pin or unpin, delete, edit, report; the menu level
 * drops the entries that it doesn't allow. Delete asks for its confirmation first.
 */
private fun postMoreSheet(
    feedStore: Store<PostDetailsState, Action>,
    post: PostMenuAction.OpenPostMore,
    translationLocale: Locale,
    actionPostOrigin: ContentItem.Post,
    space: Space,
): SheetState2 {
    // The post id comes from the content item passed in, not from the menu state.
    val postId = actionPostOrigin.id.id
    val options = listOfNotNull(
        post.takeIf { it.canTranslate }?.let {
            // The label uses the locale's display language in the device's default locale; on an
            // English device, `Locale.GERMAN` shows as "German".
            ActionOption.Simple(ResourceOrString.ofResource(R.string.content_option_translate_to, translationLocale.displayLanguage), null) {
                feedStore.dispatch(PostAction.RequestTranslatePost(translationLocale))
            }
        },
        post.takeIf { it.canPin }?.let {
            // The requested state is the opposite of the current one: a pinned post requests
            // UNPINNED and shows the unpin label.
            val pinState = if (post.isPinned) PinState.UNPINNED else PinState.PINNED
            ActionOption.Simple(ResourceOrString.ofResource(if (post.isPinned) R.string.post_menu_unpin else R.string.post_menu_pin), null) {
                feedStore.dispatch(PostAction.RequestPinPost(postId, space.spaceId.id, pinState))
            }
        },
        post.takeIf { it.canDelete }?.let {
            ActionOption.Simple(ResourceOrString.ofResource(R.string.post_details_delete), null) {
                // This does not delete the post. `RequestDeletePost` is dispatched only from the
                // confirm button that `buildScreenState` creates.
                feedStore.dispatch(PostAction.RequestDeletePostMenu)
            }
        },
        post.takeIf { it.canEdit }?.let {
            ActionOption.Simple(ResourceOrString.ofResource(R.string.post_menu_edit), null) {
                // Both edit and the pin request above carry the post id together with the space's
                // id.
                feedStore.dispatch(PostAction.OnEditPostTapped(postId, space.spaceId.id))
            }
        },
        post.takeIf { it.canReport }?.let {
            ActionOption.Simple(ResourceOrString.ofResource(R.string.content_option_report), null) {
                feedStore.dispatch(PostAction.OnReportPostTapped(ResourceItem.Post(postId)))
            }
        },
    )
    // The trailing lambda is the sheet's dismiss callback; it forwards its argument into
    // `MenuPostMoreDismissed`.
    return SheetState2.OpenMenu(ItemSelection.Simple(options)) { feedStore.dispatch(PostAction.MenuPostMoreDismissed(it)) }
}

/**
 * The share menu: with a community where the post may be shared, and its link copied where it has
 * one.
 */
private fun sharePostSheet(
    store: Store<PostDetailsState, Action>,
    menuState: PostMenuAction.OpenSharePostMenu,
    blockPost: ContentItem.Post,
): SheetState2 {
    // Without a URL, the copy-link option is left out. If community sharing is also disallowed,
    // the sheet still opens, with an empty menu.
    val url = blockPost.url
    val options = listOfNotNull(
        menuState.takeIf { it.canShareWithCommunity }?.let {
            ActionOption.Simple(ResourceOrString.ofResource(R.string.post_menu_share_with_community), null) {
                store.dispatch(PostAction.OnSharePostWithCommunityTapped(blockPost.id.id))
            }
        },
        url?.let {
            ActionOption.Simple(ResourceOrString.ofResource(R.string.content_option_copy_link), null) {
                // `url` is captured after the null check, so the copy request always carries a
                // non-null link.
                store.dispatch(PostAction.RequestCopyPost(blockPost.id.id, url))
            }
        },
    )
    return SheetState2.OpenMenu(ItemSelection.Simple(options)) { store.dispatch(PostAction.MenuShareDismissed(it)) }
}

/**
 * The action bar's More: the post's share.
 */
private fun socialMenuSheet(
    feedStore: Store<PostDetailsState, Action>,
    postDetailsState: PostDetailsState,
): SheetState2 {
    // With no loaded post, the options list is empty and an empty menu opens.
    val options = listOfNotNull(
        postDetailsState.post?.let { post ->
            ActionOption.Simple(ResourceOrString.ofResource(R.string.content_option_share), null) {
                feedStore.dispatch(PostAction.OnSharePostTapped(post.id.id))
            }
        },
    )
    return SheetState2.OpenMenu(ItemSelection.Simple(options)) { feedStore.dispatch(PostAction.MenuSocialMoreDismissed(it)) }
}
