package app.reducers

import app.action.Action
import app.action.SolroBexState
import app.action.FeedAction
import app.action.OpenAction
import app.action.WebLinkAction
import app.content13.VideoId
import app.core.fn.Reducer

/**
 * Each reducer here reacts to its own action types and returns the state unchanged for any other
 * action, so all of them can run on the same action in turn.
 */
val reduceEntryAction: Reducer<SolroBexState, Action> = { state, action ->
    when (action) {
        is FeedAction.ContentClicked -> state.copy(
            openAction = OpenAction.OpenContent(action.contentId, action.parent)
        )
        else -> state
    }
}

val resetReducer: Reducer<SolroBexState, Action> = { state, action ->
    when (action) {
        is FeedAction.Empty -> state.copy(openAction = OpenAction.OpenEmpty)
        else -> state
    }
}

val filterReducer: Reducer<SolroBexState, Action> = { state, action ->
    when (action) {
        is FeedAction.PostClicked -> state.copy(
            openAction = OpenAction.OpenPost(action.postId, action.parent)
        )
        else -> state
    }
}

val keyReducer: Reducer<SolroBexState, Action> = { state, action ->
    when (action) {
        is FeedAction.ImageClicked -> state.copy(
            openAction = OpenAction.OpenImageGallery(action.images, action.position)
        )
        else -> state
    }
}

val localeReducer: Reducer<SolroBexState, Action> = { state, action ->
    when (action) {
        is FeedAction.TagClicked -> state.copy(
            openAction = OpenAction.OpenTag(action.tag)
        )
        else -> state
    }
}

/**
 * Both video click kinds end in the same open action; the attachment variant already carries a
 * VideoId, so only the block variant needs wrapping.
 */
val routeReducer: Reducer<SolroBexState, Action> = { state, action ->
    when (action) {
        // A video block only carries the video itself, so its id is wrapped here
        is FeedAction.VideoClicked.VideoBlock -> state.copy(
            openAction = OpenAction.OpenPlayVideo(
                VideoId(action.video.id)
            )
        )

        is FeedAction.VideoClicked.VideoAttachment -> state.copy(
            openAction = OpenAction.OpenPlayVideo(
                action.videoId
            )
        )

        else -> state
    }
}

/**
 * Header clicks and source clicks in tokenReducer lead to the same OpenParent or OpenUser actions.
 */
val sessionReducer: Reducer<SolroBexState, Action> = { state, action ->
    when (action) {
        is FeedAction.HeaderClicked.Parent -> state.copy(
            openAction = OpenAction.OpenParent(action.parent)
        )

        is FeedAction.HeaderClicked.User -> state.copy(
            openAction = OpenAction.OpenUser(action.user)
        )

        else -> state
    }
}

val errorReducer: Reducer<SolroBexState, Action> = { state, action ->
    when (action) {
        is FeedAction.VideoPlaylistClicked.VideoPlaylistBlock -> state.copy(
            openAction = OpenAction.OpenPlayVideoPlaylist(
                action.videoPlaylistId
            )
        )

        else -> state
    }
}

val themeReducer: Reducer<SolroBexState, Action> = { state, action ->
    when (action) {
        is FeedAction.SpaceClicked -> state.copy(
            openAction = OpenAction.OpenSpace(action.spaceId)
        )

        else -> state
    }
}

/**
 * Matches any WebLinkAction, not only a FeedAction subtype, so web link actions from outside the
 * feed also set openAction.
 */
val resultReducer: Reducer<SolroBexState, Action> = { state, action ->
    when (action) {
        is WebLinkAction -> state.copy(
            openAction = OpenAction.OpenWebLink(action.webLink, action.url, action.organizationId)
        )

        else -> state
    }
}

val tokenReducer: Reducer<SolroBexState, Action> = { state, action ->
    when (action) {
        is FeedAction.SourceClicked.Parent -> state.copy(
            openAction = OpenAction.OpenParent(
                action.parent
            )
        )

        is FeedAction.SourceClicked.User -> state.copy(
            openAction = OpenAction.OpenUser(
                action.user
            )
        )

        else -> state
    }
}

/**
 * A course click and a start-course click open different targets: the course page or its first
 * learning activity URL.
 */
val userReducer: Reducer<SolroBexState, Action> = { state, action ->
    when (action) {

        is FeedAction.LearningClicked -> state.copy(
            openAction = OpenAction.OpenTrainingCourse(action.learningUrl)
        )

        is FeedAction.StartLearningClicked -> state.copy(
            openAction = OpenAction.OpenStartTrainingCourse(action.firstLearningActivityUrl)
        )

        else -> state
    }
}
