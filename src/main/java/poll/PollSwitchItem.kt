/*
 * Poll switch entry; every instance built without a key gets a new random UUID.
 */
package poll

import java.util.UUID

data class PollSwitchItem(
    val title: String,
    val enabled: Boolean,
    val key: String = UUID.randomUUID().toString(),
    val pollSwitchInput: PollSwitchInput? = null,
    val pollOptionError: PollOptionError? = null
)
