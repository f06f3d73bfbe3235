/*
 * Copies a relevant-comment toggle on a question post into local pin state. The action is
 * forwarded first, and updatePinState is then called in a coroutine.
 */
package app.middleware10

import app.core.fn.Middleware
import app.store3.ApiFields
import app.feed.LocaleFeature
import app.store3.Action
import app.feed.action.MarkAsRelevantCommentAction
import app.feed.action.PostDetailsState
import app.post.vote.ContentType
import app.store3.ResultState
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MarkAnsweredMiddleware(
  private val scope: CoroutineScope,
  val markAnsweredPostLocally: LocaleFeature,
) : Middleware<Action> {

  private var answeredPosts: MutableMap<Any, Any> = mutableMapOf()

  override fun invoke(action: Action, store: ApiFields<Action, *>, next: (Action) -> Unit) {
    next(action)

    // The state is read only after next has returned, so the post reflects whatever the rest of
    // the chain did with this action.
    val post = (store.currentState as PostDetailsState)
      .post ?: return

    if (post.type != ContentType.QUESTION) return

    if (action !is MarkAsRelevantCommentAction) return

    // Example: newValue true together with a Failed result stores pinned as false.
    val answered = when (action.action) {
      is ResultState.Failed -> !action.newValue // if failed, toggle the state again
      else -> action.newValue
    }

    scope.launch {
      markAnsweredPostLocally.updatePinState(
        postId = post.id,
        pinned = answered
      )
    }
  }
}
