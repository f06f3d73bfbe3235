/*
 * Holds one poll option's title, an identifying key and an optional error.
 */
package poll

import java.util.UUID

data class PollOptionItem(
    val title: String,
    val key: String = UUID.randomUUID().toString(),
    val pollOptionError: PollOptionError? = null
)
