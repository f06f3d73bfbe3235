package app.postdetails

import app.feed.action.PostAction
import app.files.FileOpenResult
import app.links.AppIntents

/**
 * What the post's navigation (app.post.ui.HandleNavigation) runs through: the post's actions and
 * file-open results go to the post's store, and the links open through the screen's intents.
 */
interface PostActionDispatcher {
    fun dispatch(action: PostAction)

    fun dispatchFileOpenResult(result: FileOpenResult)

    fun intents(): AppIntents
}
