package event.model

import app.network.error.ApiLocalizedString
import kotlinx.serialization.Serializable

/** The community an event belongs to, as the events endpoint names it. */
@Serializable
data class CommunityReference(
    val id: String? = null,
    val name: ApiLocalizedString? = null,
    val slug: ApiLocalizedString? = null,
)
