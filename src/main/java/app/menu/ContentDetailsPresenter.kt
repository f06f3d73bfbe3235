/*
 * Builds the optional entries of a comment's overflow menu from a PostMenuAction.OpenCommentMore.
 * Each create function checks one flag on that action and returns either null or an
 * ActionOption.Simple with a label resource, an icon and a callback, and the caller drops the
 * nulls. The callbacks capture the store and the action, and they dispatch a PostAction keyed by
 * commentId only when the option is tapped, not when the menu is built.
 */
package app.menu

import app.content13.Space
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.feed.action.PostAction
import app.feed.action.PostDetailsState
import app.feed.action.PostMenuAction
import app.feed.action.PostTranslationResult
import app.helpers.LanguageProvider
import app.menu2.ActionOption
import app.post.vote.ContentType
import app.store3.Action
import app.store3.Store
import app.text.ResourceOrString
import feed.state.ResourceItem

/**
 * Offers the edit entry only when canEdit is true; returns null otherwise so the caller can drop
 * the option.
 */
internal fun PostMenuAction.OpenCommentMore.createOpenItem(
    store: Store<PostDetailsState, Action>,
    space: Space
): ActionOption.Simple? {
    if (canEdit) {
        val text =
            ResourceOrString.factory.ofResource(ResourceIds.editLabel)
        val icon = DrawableIds.editIcon
        // The lambda captures store, this and space, so the edit request carries the values held
        // when the menu was built.
        val callback = { dispatchOpen(store, this, space) }
        return ActionOption.Simple(text, icon, callback)
    }
    return null
}

private fun dispatchOpen(
    store: Store<PostDetailsState, Action>,
    comment: PostMenuAction.OpenCommentMore,
    space: Space
) {
    store.dispatch(PostAction.OnEditCommentTapped(comment.commentId, space))
}


/**
 * Gated by canHide. isHidden only chooses between the unhide and hide label and icon, and both
 * callbacks dispatch the same RequestHideComment for commentId.
 */
internal fun PostMenuAction.OpenCommentMore.createEditItem(store: Store<PostDetailsState, Action>): ActionOption.Simple? {
    if (canHide) {
        if (isHidden) {
            val text =
                ResourceOrString.factory.ofResource(ResourceIds.unhideLabel)
            val icon = DrawableIds.unhideIcon
            val callback = { dispatchEdit(store, this) }

            return ActionOption.Simple(text, icon, callback)
        } else {
            val text =
                ResourceOrString.factory.ofResource(ResourceIds.hideLabel)
            val icon = DrawableIds.hideIcon
            val callback = { dispatchEditAlt(store, this) }

            return ActionOption.Simple(text, icon, callback)
        }
    }
    return null
}

private fun dispatchEdit(store: Store<PostDetailsState, Action>, comment: PostMenuAction.OpenCommentMore) {
    store.dispatch(PostAction.RequestHideComment(comment.commentId))
}

private fun dispatchEditAlt(store: Store<PostDetailsState, Action>, comment: PostMenuAction.OpenCommentMore) {
    store.dispatch(PostAction.RequestHideComment(comment.commentId))
}

/**
 * Gated by canMarkAsRelevant. isMarkedAsRelevant picks unmark or mark, and postType picks the
 * wording: QUESTION uses the best-answer labels and every other type uses the relevant labels. For
 * example, a QUESTION that is not yet marked gets markBestAnswerLabel with markRelevantIcon. Both
 * callbacks dispatch RequestMarkAsRelevantComment.
 */
internal fun PostMenuAction.OpenCommentMore.createLinkItem(store: Store<PostDetailsState, Action>): ActionOption.Simple? {
    if (canMarkAsRelevant) {
        if (isMarkedAsRelevant) {
            val text =
                ResourceOrString.factory.ofResource(
                    when (postType) {
                        ContentType.QUESTION -> ResourceIds.unmarkBestAnswerLabel
                        else -> ResourceIds.unmarkRelevantLabel
                    }
                )
            val icon = DrawableIds.unmarkRelevantIcon
            val callback = { dispatchToggle(store, this) }

            return ActionOption.Simple(text, icon, callback)
        } else {
            val text =
                ResourceOrString.factory.ofResource(
                    when (postType) {
                        ContentType.QUESTION -> ResourceIds.markBestAnswerLabel
                        else -> ResourceIds.markRelevantLabel
                    }
                )
            val icon = DrawableIds.markRelevantIcon
            val callback = { dispatchToggleAlt(store, this) }

            return ActionOption.Simple(text, icon, callback)
        }
    }
    return null
}

private fun dispatchToggle(store: Store<PostDetailsState, Action>, comment: PostMenuAction.OpenCommentMore) {
    store.dispatch(PostAction.RequestMarkAsRelevantComment(comment.commentId))
}

private fun dispatchToggleAlt(store: Store<PostDetailsState, Action>, comment: PostMenuAction.OpenCommentMore) {
    store.dispatch(PostAction.RequestMarkAsRelevantComment(comment.commentId))
}

/**
 * Gated by canReport alone; no other flag changes the label or the icon.
 */
internal fun PostMenuAction.OpenCommentMore.createRemoveItem(store: Store<PostDetailsState, Action>): ActionOption.Simple? {
    if (canReport) {
        val text =
            ResourceOrString.factory.ofResource(ResourceIds.reportLabel)
        val icon = DrawableIds.ic_report
        val callback = { dispatchRemove(store, this) }

        return ActionOption.Simple(text, icon, callback)
    }
    return null
}

private fun dispatchRemove(store: Store<PostDetailsState, Action>, comment: PostMenuAction.OpenCommentMore) {
    // The comment id is wrapped as a ResourceItem.Comment so the report flow shared with posts can tell a
    // comment from a post.
    store.dispatch(PostAction.OnReportPostTapped(ResourceItem.Comment(comment.commentId)))
}

internal fun PostMenuAction.OpenCommentMore.createLanguageItem(
    store: Store<PostDetailsState, Action>,
    translationResult: PostTranslationResult?,
    languageProvider: LanguageProvider
): ActionOption.Simple? {
    // No translate option while a translation is already available
    val translation =
        (translationResult as? PostTranslationResult.Data)?.translation?.text?.isNotEmpty() ?: false
    // translation is true only for a PostTranslationResult.Data whose translated text is
    // non-empty. A null result, any other result type, a null translation or text, or empty text
    // all give false, so the option still appears when canTranslate holds.
    if (canTranslate && !translation) {
        // The label argument is the display language of the first entry in
        // languageProvider.locales.
        val text = ResourceOrString.factory.ofResource(ResourceIds.translationLabel,
            languageProvider.locales.first().displayLanguage
        )
        val icon = DrawableIds.translationIcon
        val callback = { dispatchLanguage(store, this) }

        return ActionOption.Simple(text, icon, callback)
    }
    return null
}

private fun dispatchLanguage(store: Store<PostDetailsState, Action>, comment: PostMenuAction.OpenCommentMore) {
    store.dispatch(PostAction.RequestTranslateComment(comment.commentId))
}
