/*
 * Action that carries one content post, or null when there is none.
 */
package app.feed.action

import app.store3.Action

import app.content13.ContentItem

data class BlockPostObserverAction(
  val post: ContentItem.Post?
) : Action
