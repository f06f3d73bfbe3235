/*
 * Wraps an observed Content as a store Action, and the content may be null.
 */
package app.comment.action

import app.store3.Action

import content2.Content

data class ObservedContentAction(val content: Content?) : Action
