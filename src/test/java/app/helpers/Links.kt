package app.helpers

import app.datetime.DateTimeFormatter
import app.deeplink2.LinkResolver
import app.destination.Destination
import app.time.Timestamp
import kotlinx.datetime.Instant

/** No link resolves: every URL, web or network, has no destination in the app. */
object NoLinks : LinkResolver {
    override fun resolve(url: String): Destination? = null
    override fun resolveNetworkUrl(url: String): Destination? = null
}

/** Dates written as they are, not relative to now. */
object PlainDates : DateTimeFormatter {
    override fun formatRelativeDate(instant: Instant) = instant.toString()
    override fun formatRelativeInstant(instant: Timestamp) = instant.toString()
}
