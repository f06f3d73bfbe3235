package app.reducers7

import app.comment.action.CommentAction
import app.comment.action.ContentDetailsCommand
import app.comment.action.ContentDetailsState
import app.comment.action.ViewerAction
import app.core.fn.Reducer
import app.store3.Action
import feed.state.ResourceItem

/**
 * Where the content, its comments and their authors send the user: a user's profile, the comment editor (a new
 * comment, a reply or an edit) and the report of a comment or of the content (the options sheet's Report,
 * OnFileChooserOpened); the toolbar's home button (OnBackClicked) ends the screen. Without loaded content neither
 * the editor nor the content's report is opened.
 */
internal object NavigationReducer {
    fun create(): Reducer<ContentDetailsState, Action> = { state, action ->
        val content = state.content
        val comment = (action as? CommentAction)?.let { state.commentList?.items?.find { c -> c.id == commentIdOf(action) } }
        when {
            action is CommentAction.OnMentionClicked -> state.copy(contentLevel = ViewerAction.OpenUserProfile(action.userId, state.organizationId))
            action is CommentAction.OnUserClicked -> state.copy(contentLevel = ViewerAction.OpenUserProfile(action.user.id, state.organizationId))
            action is ContentDetailsCommand.OnAuthorClicked ->
                state.copy(contentLevel = ViewerAction.OpenUserProfile(action.author.id, state.organizationId))
            action is CommentAction.OnReportCommentClicked -> state.copy(contentLevel = ViewerAction.OpenReport(ResourceItem.Comment(action.commentId)))
            action is ContentDetailsCommand.OnBackClicked -> state.copy(contentLevel = ViewerAction.Finished(fromUp = true))
            content == null -> state
            action is ContentDetailsCommand.OnFileChooserOpened -> state.copy(contentLevel = ViewerAction.OpenReport(ResourceItem.Content(content.id)))
            action is ContentDetailsCommand.OnCommentsClicked -> state.copy(
                contentLevel = ViewerAction.OpenSaveComment(content.id, null, content.instance.id, null, null)
            )
            action is CommentAction.OnReplyClicked && comment != null -> state.copy(
                contentLevel = ViewerAction.OpenSaveComment(content.id, null, comment.instanceId, comment.id, comment.author)
            )
            action is CommentAction.OnEditClicked && comment != null -> state.copy(
                contentLevel = ViewerAction.OpenSaveComment(content.id, comment.id, comment.instanceId, comment.parentId, null)
            )
            else -> state
        }
    }

    private fun commentIdOf(action: CommentAction): String? = when (action) {
        is CommentAction.OnReplyClicked -> action.commentId
        is CommentAction.OnEditClicked -> action.commentId
        else -> null
    }
}
