package app.state.reducers2

import app.core.fn.Reducer
import app.store3.Action
import app.feed.action.PostDetailsState

/**
 * The comment's image gallery, which filterReducer opens from LanguageListMiddleware's
 * PostCommentImagesAction.
 */
internal object GalleryReducers {

    val reducer: Reducer<PostDetailsState, Action> = filterReducer
}
