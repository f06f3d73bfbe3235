package app.menu

import app.content13.Space
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.feed.action.PostAction
import app.feed.action.PostMenuAction
import app.feed.action.PostTranslationResult
import app.helpers.LanguageProvider
import app.menu2.ActionOption
import app.post.vote.ContentType
import app.store3.Store
import app.text.ResourceOrString
import feed.state.ResourceItem

/**
 * Offers the edit entry only when postType is true; returns null otherwise so the caller can drop
 * the option.
 */
fun PostMenuAction.OpenCommentMore.createOpenItem(
    store: Store,
    space: Space
): ActionOption.SimpleActionOption? {
    if (postType) {
        val text =
            ResourceOrString.factory.ofResource(ResourceIds.comment_action_edit)
        val icon = DrawableIds.ic_edit
        // The callback captures this menu action and the space, and dispatches only when the
        // option is tapped.
        val callback = { dispatchOpen(store, this, space) }
        return ActionOption.SimpleActionOption(text, icon, callback)
    }
    return null
}

private fun dispatchOpen(
    store: Store,
    comment: PostMenuAction.OpenCommentMore,
    space: Space
) {
    store.dispatch(PostAction.OnEditCommentTapped(comment.commentId, space))
}


/**
 * Builds the hide or unhide entry; the label and icon follow isHidden, and null is returned when
 * canHide is false.
 */
fun PostMenuAction.OpenCommentMore.createEditItem(store: Store): ActionOption.SimpleActionOption? {
    if (canHide) {
        if (isHidden) {
            val text =
                ResourceOrString.factory.ofResource(ResourceIds.comment_action_unhide)
            val icon = DrawableIds.ic_unhide
            // Both branches dispatch RequestHideComment with the same comment id, so only the
            // label and icon differ between hidden and visible comments.
            val callback = { dispatchEdit(store, this) }

            return ActionOption.SimpleActionOption(text, icon, callback)
        } else {
            val text =
                ResourceOrString.factory.ofResource(ResourceIds.comment_action_hide)
            val icon = DrawableIds.ic_hide
            val callback = { dispatchEditAlt(store, this) }

            return ActionOption.SimpleActionOption(text, icon, callback)
        }
    }
    return null
}

private fun dispatchEdit(store: Store, comment: PostMenuAction.OpenCommentMore) {
    store.dispatch(PostAction.RequestHideComment(comment.commentId))
}

private fun dispatchEditAlt(store: Store, comment: PostMenuAction.OpenCommentMore) {
    store.dispatch(PostAction.RequestHideComment(comment.commentId))
}

/**
 * Builds the mark or unmark relevant entry; QUESTION posts get their own label text, and null is
 * returned when canMarkAsRelevant is false.
 */
fun PostMenuAction.OpenCommentMore.createLinkItem(store: Store): ActionOption.SimpleActionOption? {
    if (canMarkAsRelevant) {
        if (isMarkedAsRelevant) {
            val text =
                ResourceOrString.factory.ofResource(
                    when (postType2) {
                        ContentType.QUESTION -> ResourceIds.comment_action_unmark_relevant_question
                        else -> ResourceIds.comment_action_unmark_relevant
                    }
                )
            val icon = DrawableIds.ic_unmark_relevant
            // Both branches dispatch RequestMarkAsRelevantComment, so the request itself does not
            // say which way the flag should change.
            val callback = { dispatchToggle(store, this) }

            return ActionOption.SimpleActionOption(text, icon, callback)
        } else {
            val text =
                ResourceOrString.factory.ofResource(
                    when (postType2) {
                        ContentType.QUESTION -> ResourceIds.comment_action_mark_relevant_question
                        else -> ResourceIds.comment_action_mark_relevant
                    }
                )
            val icon = DrawableIds.ic_mark_relevant
            val callback = { dispatchToggleAlt(store, this) }

            return ActionOption.SimpleActionOption(text, icon, callback)
        }
    }
    return null
}

private fun dispatchToggle(store: Store, comment: PostMenuAction.OpenCommentMore) {
    store.dispatch(PostAction.RequestMarkAsRelevantComment(comment.commentId))
}

private fun dispatchToggleAlt(store: Store, comment: PostMenuAction.OpenCommentMore) {
    store.dispatch(PostAction.RequestMarkAsRelevantComment(comment.commentId))
}

/**
 * The report entry exists only when canReport is true.
 */
fun PostMenuAction.OpenCommentMore.createRemoveItem(store: Store): ActionOption.SimpleActionOption? {
    if (canReport) {
        val text =
            ResourceOrString.factory.ofResource(ResourceIds.comment_action_report)
        val icon = DrawableIds.ic_report
        val callback = { dispatchRemove(store, this) }

        return ActionOption.SimpleActionOption(text, icon, callback)
    }
    return null
}

private fun dispatchRemove(store: Store, comment: PostMenuAction.OpenCommentMore) {
    // The comment id is wrapped as a CommentItem so the report flow shared with posts can tell a
    // comment from a post.
    store.dispatch(PostAction.OnReportPostTapped(ResourceItem.CommentItem(comment.commentId)))
}

fun PostMenuAction.OpenCommentMore.createLanguageItem(
    store: Store,
    translationResult: PostTranslationResult?,
    languageProvider: LanguageProvider
): ActionOption.SimpleActionOption? {
    // No translate option while a translation is already available
    val translation =
        (translationResult as? PostTranslationResult.Data)?.translation?.isNotEmpty() ?: false
    // A null result, a non-Data result or an empty translation all count as no translation, so the
    // option still shows.
    if (canTranslate && !translation) {
        val text = ResourceOrString.factory.ofResource(ResourceIds.comment_action_translate,
            languageProvider.getLocales().first().displayLanguage
        )
        val icon = DrawableIds.ic_translate
        val callback = { dispatchLanguage(store, this) }

        return ActionOption.SimpleActionOption(text, icon, callback)
    }
    return null
}

private fun dispatchLanguage(store: Store, comment: PostMenuAction.OpenCommentMore) {
    store.dispatch(PostAction.RequestTranslateComment(comment.commentId))
}
