package event.model

import app.network.error.ApiLocalizedString
import belririx.ApiAuthor
import belririx.ApiReactionType
import belririx.ReactionCounts
import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An event as the events endpoint lists it. Every field is optional on the wire; the mapper
 * decides which ones an event cannot do without.
 */
@Serializable
@SerialName("com.calvinor.network.features.event.model.ApiEvent")
data class ApiEvent(
    val id: String? = null,
    val communityReference: CommunityReference? = null,
    val startsAt: Instant? = null,
    val endsAt: Instant? = null,
    val structuredContent: ApiStructuredContent? = null,
    val author: ApiAuthor? = null,
    val organizers: List<ApiAuthor>? = null,
    val externalUrl: String? = null,
    val externalUrlLabel: ExternalUrlLabel? = null,
    val commentCount: Int? = null,
    val reactionCounts: ReactionCounts? = null,
    val currentUserReactions: List<ApiReactionType>? = null,
    val hasLimitedCapacity: Boolean? = null,
    val hasRegistrationEnabled: Boolean? = null,
    val capacity: Int? = null,
) {
    /** The label of the event's external link: its title and the address of its image. */
    @Serializable
    data class ExternalUrlLabel(
        val title: ApiLocalizedString? = null,
        val image: String? = null,
    )
}
