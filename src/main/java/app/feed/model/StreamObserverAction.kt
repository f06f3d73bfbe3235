/*
 * Wraps the latest observed stream as a view event; stream may be null.
 */
package app.feed.model

import app.spotlight.Stream

internal data class StreamObserverAction(
  val stream: Stream?
) : ViewEvent
