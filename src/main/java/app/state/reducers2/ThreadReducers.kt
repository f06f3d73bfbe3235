package app.state.reducers2

import app.core.fn.Reducer
import app.store3.Action
import app.feed.action.ContentAction
import app.feed.action.PostAction
import app.feed.action.PostDetailsState

/**
 * The post details' comment threads: a reply to a comment opens the reply editor under it.
 */
internal object ThreadReducers {

    /**
     * OnReplyClicked asks for the reply editor with the post's community context and the author of
     * the comment that is answered (null when the comment is not in the loaded list).
     */
    @Suppress("UNCHECKED_CAST")
    fun <S : PostDetailsState> threadReducer(): Reducer<S, Action> = { state, action ->
        if (action is PostAction.OnReplyClicked) {
            val author = state.commentList?.items?.find { item -> item.id == action.commentId }?.author
            state.copy(
                navigationLevel = ContentAction.AddReply(
                    parentCommentId = action.commentId,
                    replyCommentAuthor = author,
                    postId = action.postId,
                    communityId = action.communityId,
                    hasSecuredCommunity = action.hasSecuredCommunity,
                    instanceId = action.instanceId,
                    communitiesShareCount = action.communitiesShareCount
                )
            ) as S
        } else {
            state
        }
    }
}
