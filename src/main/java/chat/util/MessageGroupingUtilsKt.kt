/*
 * Decides whether a message shows its avatar, based on the ApiFields state and the message after
 * it. shouldShowAvatar settles the fixed cases itself and passes Unavailable to startsNewGroup.
 */
package chat.util

import app.extensions.getCreatedAtOrDefault
import chat.display.ApiFields
import dates.fallbackDate
import io.getstream.chat.android.models.Message
import messageext.isDeleted

/**
 * Returns true when defaultValue is set, when there is no next message or its sender differs, when
 * next is deleted, or when the gap exceeds thresholdMillis (for example, 90000 ms against 60000).
 * Otherwise a deleted current message returns false.
 */
private fun startsNewGroup(
    current: Message,
    next: Message?,
    defaultValue: Boolean,
    thresholdMillis: Long
): Boolean {
    return if (defaultValue) {
        true
    } else if (current.isDeleted()) {
        false
    } else if (current.user != next?.user) {
        true
    } else if (next.isDeleted()) {
        true
    } else {
        val nextCreatedAt: Long = next.getCreatedAtOrDefault(fallbackDate()).time
        val thisCreatedAt: Long = current.getCreatedAtOrDefault(fallbackDate()).time

        if (nextCreatedAt - thisCreatedAt > thresholdMillis) true else false
    }
}

fun ApiFields.shouldShowAvatar(
    current: Message,
    shouldShowAvatarDefault: Boolean,
    next: Message?
): Boolean {
    // Outside Idle, the last message (no next) and any edited message always get an avatar.
    if (next == null && this != ApiFields.Idle) return true
    if (current.messageTextUpdatedAt != null && this != ApiFields.Idle) return true

    return when (this) {
        ApiFields.Failure -> true
        ApiFields.Loading -> shouldShowAvatarDefault
        ApiFields.Idle -> false

        is ApiFields.Unavailable -> {
            startsNewGroup(
                current = current,
                next = next,
                defaultValue = shouldShowAvatarDefault,
                thresholdMillis = thresholdMillis
            )
        }
    }
}
