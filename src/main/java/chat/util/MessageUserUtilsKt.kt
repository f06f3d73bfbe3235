/*
 * Checks the message sender's id against a user's id; a null user never matches.
 */
package chat.util

import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.User

fun Message.isSentBy(user: User?): Boolean = user?.id == this.user.id
