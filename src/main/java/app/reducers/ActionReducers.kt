/*
 * Maps individual feed actions to navigation targets. Each reducer checks the action's type, and
 * for a type it handles it copies the state with a new navigationState built from that action's
 * fields. For any other action it returns the same state object, and every other field is left
 * untouched. Each reducer sees only the state and action it is given and never reads another
 * reducer's result.
 */
package app.reducers

import app.action.Action
import app.action.SolroBexState
import app.action.FeedAction
import app.action.OpenAction
import app.action.WebLinkAction
import app.content13.VideoId
import app.core.fn.Reducer

/**
 * A content click records both the content id and its parent, so the target keeps the context the
 * click came from.
 */
val reduceEntryAction: Reducer<SolroBexState, FeedAction> = { state, action ->
    when (action) {
        is Action.OnContentClicked -> state.copy(
            navigationState = OpenAction.OpenContent(action.contentId, action.parent)
        )
        else -> state
    }
}

/**
 * This is the only target here that carries no data: Action.Empty always maps to OpenEmpty,
 * whatever the current state is.
 */
val resetReducer: Reducer<SolroBexState, FeedAction> = { state, action ->
    when (action) {
        is Action.Empty -> state.copy(navigationState = OpenAction.OpenEmpty)
        else -> state
    }
}

val filterReducer: Reducer<SolroBexState, FeedAction> = { state, action ->
    when (action) {
        is Action.OnPostClicked -> state.copy(
            navigationState = OpenAction.OpenPost(action.postId, action.parent)
        )
        else -> state
    }
}

/**
 * The target keeps both the whole image list and the clicked index, for example images [a, b, c]
 * with position 1.
 */
val keyReducer: Reducer<SolroBexState, FeedAction> = { state, action ->
    when (action) {
        is Action.OnImageClicked -> state.copy(
            navigationState = OpenAction.OpenImageGallery(action.images, action.position)
        )
        else -> state
    }
}

val localeReducer: Reducer<SolroBexState, FeedAction> = { state, action ->
    when (action) {
        is Action.OnTagClicked -> state.copy(
            navigationState = OpenAction.OpenTag(action.tag)
        )
        else -> state
    }
}

/**
 * Both video kinds end in OpenPlayVideo. Attachment already holds a VideoId and passes it on as
 * is.
 */
val routeReducer: Reducer<SolroBexState, FeedAction> = { state, action ->
    when (action) {
        // A video block only carries the video itself, so its id is wrapped here
        is Action.VideoAction.Block -> state.copy(
            navigationState = OpenAction.OpenPlayVideo(
                VideoId(action.videoId.id)
            )
        )

        is Action.VideoAction.Attachment -> state.copy(
            navigationState = OpenAction.OpenPlayVideo(
                action.videoId
            )
        )

        else -> state
    }
}

/**
 * Parent and User link actions become OpenParent and OpenUser. tokenReducer builds the same two
 * targets from ParentOrUserAction.
 */
val sessionReducer: Reducer<SolroBexState, FeedAction> = { state, action ->
    when (action) {
        is Action.LinkedEntityAction.Parent -> state.copy(
            navigationState = OpenAction.OpenParent(action.parent)
        )

        is Action.LinkedEntityAction.User -> state.copy(
            navigationState = OpenAction.OpenUser(action.user)
        )

        else -> state
    }
}

/**
 * Only the Block form of a playlist action is matched, so any other VideoPlaylistAction leaves the
 * state as it was.
 */
val errorReducer: Reducer<SolroBexState, FeedAction> = { state, action ->
    when (action) {
        is Action.VideoPlaylistAction.Block -> state.copy(
            navigationState = OpenAction.OpenPlayVideoPlaylist(
                action.videoPlaylistId
            )
        )

        else -> state
    }
}

val themeReducer: Reducer<SolroBexState, FeedAction> = { state, action ->
    when (action) {
        is Action.OnSpaceClicked -> state.copy(
            navigationState = OpenAction.OpenSpace(action.spaceId)
        )

        else -> state
    }
}

/**
 * This matches on the WebLinkAction type rather than on an Action subclass, and copies all three
 * of its fields into the target.
 */
val resultReducer: Reducer<SolroBexState, FeedAction> = { state, action ->
    when (action) {
        is WebLinkAction -> state.copy(
            navigationState = OpenAction.OpenWebLink(action.calviNorWebLink, action.url, action.organizationId)
        )

        else -> state
    }
}

/**
 * This mirrors sessionReducer for the ParentOrUserAction family.
 */
val tokenReducer: Reducer<SolroBexState, FeedAction> = { state, action ->
    when (action) {
        is Action.ParentOrUserAction.Parent -> state.copy(
            navigationState = OpenAction.OpenParent(
                action.parent
            )
        )

        is Action.ParentOrUserAction.User -> state.copy(
            navigationState = OpenAction.OpenUser(
                action.user
            )
        )

        else -> state
    }
}

/**
 * OnLearningClicked opens the course by its URL, while OnStartLearningClicked opens it at the URL
 * of its first learning activity.
 */
val userReducer: Reducer<SolroBexState, FeedAction> = { state, action ->
    when (action) {

        is Action.OnLearningClicked -> state.copy(
            navigationState = OpenAction.OpenTrainingCourse(action.learningUrl)
        )

        is Action.OnStartLearningClicked -> state.copy(
            navigationState = OpenAction.OpenStartTrainingCourse(action.firstLearningActivityUrl)
        )

        else -> state
    }
}
