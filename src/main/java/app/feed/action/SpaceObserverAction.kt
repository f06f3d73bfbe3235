/*
 * Action that carries one space, or null when there is none.
 */
package app.feed.action

import app.store3.Action

import app.content13.Space

data class SpaceObserverAction(
  val space: Space?
) : Action
