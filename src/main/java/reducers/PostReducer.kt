package reducers

import app.chat.model.MentionDetails
import app.chat.model.MessageItem
import app.core.fn.Reducer
import app.documents3.LocalizedDocument
import app.postedit.PostState
import app.postedit.SavePostData
import app.postedit.SavePostProgress
import app.postedit.SavePostState
import app.store3.Action

object PostReducer {
    /**
     * Folds the edited post's load into the post data state, and the loaded post into the form that
     * is edited and saved, unless the form already holds that post (kept across a recreation). Empty
     * clears the editor before a new fetch, so it shows as loading; a success without a post leaves
     * the state as it is.
     */
    val reducer: Reducer<SavePostState, Action> = { state, action ->
        if (action is PostState) {
            when (action) {
                is PostState.Idle -> state.copy(postDataState = SavePostProgress.Idle)
                is PostState.Loading, is PostState.Empty -> state.copy(postDataState = SavePostProgress.Loading)
                is PostState.OnSucceed -> action.post?.let {
                    val form = if (state.newPostData.id == it.id) state.newPostData else it.toPostData(state.newPostData)
                    state.copy(postDataState = SavePostProgress.Data(it), newPostData = form)
                } ?: state
                is PostState.OnFailed -> state.copy(postDataState = SavePostProgress.Error(action.errorMessage))
            }
        } else state
    }

    /**
     * The loaded post as the editor's form. MessageItem holds the post's fields in the order that the
     * post mappers hand them: its author is the content, description and summary the event's start and
     * end, poll the link, latestReactions the mentions' details, text the status id, tagLegacyIds the
     * tag ids, quotedMessage the title and pinnedAt the version. Event dates that the post lacks stay
     * the form's.
     */
    private fun MessageItem.toPostData(form: SavePostData) = SavePostData(
        id = id,
        content = author,
        eventEnd = summary ?: form.eventEnd,
        eventStart = description ?: form.eventStart,
        files = files.filterIsInstance<LocalizedDocument.FileDocument>(),
        images = images.filterIsInstance<LocalizedDocument.FileDocument>(),
        link = poll,
        mentionDetails = latestReactions?.filterIsInstance<MentionDetails>(),
        statusId = text,
        tagIds = tagLegacyIds.filterIsInstance<String>().toSet(),
        title = quotedMessage,
        type = type,
        version = pinnedAt,
    )
}
