package app.model

import app.util3.OptionalLocalizedString
import kotlinx.serialization.Serializable

/**
 * A quick action (user extension) as the user row keeps it (stored as JSON by TagListConverter).
 */
@Serializable
data class QuickAction(
    val id: String,
    val iconUrl: OptionalLocalizedString,
    val userName: OptionalLocalizedString,
    val type: QuickActionType2,
    val targetUrl: String?,
)
