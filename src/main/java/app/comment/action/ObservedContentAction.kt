package app.comment.action

import content2.Content

/**
 * content is nullable, so handlers must accept null as a valid emission.
 */
data class ObservedContentAction(val content: Content?) : Action
