package app.stream.state

import app.spotlight.Stream

/**
 * The stream as it stands in local storage now, observed while the list is shown.
 */
data class UpdateAction(val stream: Stream) : StreamMessage
