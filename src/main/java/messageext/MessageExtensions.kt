/*
 * Extension helpers on Stream chat messages: flags derived from the type string, sync status,
 * moderation, poll and thread fields, plus id generation and a pick between the ends of a list.
 */
package messageext

import dateutil.isSameDate
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.MessageModerationAction
import io.getstream.chat.android.models.ModerationAction
import io.getstream.chat.android.models.SyncStatus
import io.getstream.chat.android.models.User
import java.util.UUID

internal fun Message.isThreadMessage(): Boolean = hasThreadParticipants || hasParent

infix fun Message.hasSameCreationDate(that: Message): Boolean {
  // When the server createdAt is null on either message, the local creation time is compared
  // instead.
  return isSameDate(this.createdAt ?: this.createdLocallyAt, that.createdAt ?: that.createdLocallyAt)
}

public fun Message.withGeneratedId(user: User?): Message {
  // Only a blank id is replaced; a set id is kept as it is.
  return copy(id = id.ifBlank { generateMessageId(user) })
}

private fun generateMessageId(user: User?): String {
  // With a null user the template prints "null", so the id becomes "null-" followed by the UUID.
  return "${user?.id}-${UUID.randomUUID()}"
}

internal fun Message.hasVoiceRecording(): Boolean {
  return attachments.any { it.type == "voiceRecording" }
}

public val Message.isDeleted: Boolean
  get() = deletedAt != null

public val Message.isEphemeral: Boolean
  get() = type == "ephemeral"

public val Message.isError: Boolean
  get() = type == "error"

public val Message.isFailedOrError: Boolean
  get() = isError || isSyncFailed

public val Message.isSyncFailed: Boolean
  get() = syncStatus == SyncStatus.FAILED_PERMANENTLY

public val Message.isGiphy: Boolean
  get() = command == "giphy"

public val Message.isGiphyEphemeral: Boolean
  get() = isGiphy && isEphemeral

public fun Message.isSentBy(userId: String?): Boolean {
  return userId == user.id
}

public val Message.isBounced: Boolean
  get() {
    // Either moderation field reporting bounce is enough.
    return moderationDetails?.action == MessageModerationAction.bounce ||
      moderation?.action == ModerationAction.bounce
  }

public fun Message.isBouncedBy(userId: String?): Boolean {
  // True only when all three hold: sent by this user, of type "error" and bounced.
  return isSentBy(userId) && isError && isBounced
}

public val Message.hasPoll: Boolean
  get() = poll != null

public val Message.isPollClosed: Boolean
  get() = poll?.closed == true

public val Message.isRegular: Boolean
  get() = type == "regular"

public val Message.isReply: Boolean
  get() = replyTo != null

public val Message.isSystem: Boolean
  get() = type == "system"

/**
 * Both a null and an empty parentId count as no parent.
 */
public val Message.hasParent: Boolean
  get() = !parentId.isNullOrEmpty()

public val Message.hasThreadParticipants: Boolean
  get() = threadParticipants.isNotEmpty()

/**
 * Only the first and last elements are compared. For three messages where the first and last fall
 * on the same date, the last is returned; otherwise the first is.
 */
public fun List<Message>.selectLatest(): Message? =
  if (size >= 2) {
    val first = first()
    val last = last()
    // prefer the last message when both share a creation date
    if (last hasSameCreationDate first) last else first
  } else {
    // otherwise take first or null
    firstOrNull()
  }
