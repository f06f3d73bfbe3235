package app.middleware6

import app.store3.ApiFields
import app.comment2.CommentActionFactory
import app.comment2.PostCommentAction
import app.store3.Action
import app.comments2.CommentReportState
import app.comments2.EditorAction
import app.comments2.SaveCommentState
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Store
import app.store3.UiState
import usecase.Cancellable
import app.util3.ErrorMessage
import comment.CommentQuery

/**
 * Only one post request is kept in flight; publishing again cancels the previous one.
 */
class SubmitPostMiddleware(private val useCase: CommentActionFactory) : Middleware<Action> {

    private var currentJob: PostCommentAction? = null

    private fun cancelCurrentJob(next: Next<Action>) {
        currentJob?.let { action ->
            action.cancel()
            // Cancelled is emitted only when a previous job was really cancelled.
            next(CommentReportState.Cancelled)
            currentJob = null
        }
    }

    private fun createCallback(store: ApiFields<Action, *>):
            Cancellable.Callback<PostCommentAction.PostCommentSuccess> {
        return object :
                Cancellable.Callback<PostCommentAction.PostCommentSuccess> {
            override fun onSuccess(response: PostCommentAction.PostCommentSuccess) {
                currentJob = null
                store.dispatch(CommentReportState.Published)
            }

            /**
             * The failed result reaches the callback as its message alone (the task's callback
             * takes a text), so its isSuccess flag, which would enter edit mode, is not known here.
             */
            override fun onError(error: String) {
                currentJob = null
                store.dispatch(
                    CommentReportState.PublishFailed(
                        ErrorMessage.FACTORY.create(
                            error
                        ),
                        false
                    )
                )
            }
        }
    }

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        when (action) {
            // PublishComment is consumed here and not forwarded; only the publish states are sent on.
            EditorAction.PublishComment -> {
                cancelCurrentJob(next) // Cancel ongoing request
                // Publishing is sent before the state is read and the request built.
                next(CommentReportState.Publishing)

                // Casts the store state; this throws if the editor is not in a SaveCommentState.
                val state = store.currentState as SaveCommentState

                val commentableItemId = state.commentableItemId
                // A missing commentable item gives a null content id, which is passed to the
                // builder as is.
                val contentId = commentableItemId?.resourceId
                val commentData = state.newCommentData

                val body = CommentQuery.Builder()
                    .setContentId(contentId)
                    .setHidden(commentData.isHidden)
                    .setContentInstanceId(state.instanceId)
                    .setParentId(commentData.parentId)
                    .setText(commentData.content)
                    .setFiles(commentData.files)
                    .setImages(commentData.images)
                    .setId(commentData.id)
                    .setLink(commentData.link)
                    .setMentions(commentData.mentionDetails?.map { it.id })
                    .setVersion(commentData.version)
                    .build()

                val repository = state.repository
                currentJob = useCase.createPostAction(
                    PostCommentAction.PostCommentParams(
                    commentableItemId, body, repository
                ), createCallback(store))
            }
            else -> next(action)
        }
    }
}
