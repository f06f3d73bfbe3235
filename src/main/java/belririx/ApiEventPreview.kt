package belririx

import com.calvinor.android.http.model.ApiRegistrationStatus
import kotlinx.datetime.Instant
import models.ApiLinkLabel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Preview object for event.
 */
@Serializable
@SerialName("com.calvinor.network.common.models.ApiEventPreview")
data class ApiEventPreview(

    val id: String? = null,

    val title: String? = null,

    val description: String? = null,

    val image: String? = null,

    val croppedImageUrl: String? = null,

    val isUserRegistered: Boolean? = null,

    val registrationStatus: ApiRegistrationStatus? = null,

    val hasRegistrationEnabled: Boolean? = null,

    val site: ApiSite? = null,

    val community: Community2? = null,

    val startsAt: Instant? = null,

    val location: String? = null,

    val externalUrl: String? = null,

    val externalUrlLabel: ApiLinkLabel? = null,

    val focalPoint: ApiFocalPoint? = null,

    val organizers: List<ApiAuthor>? = null,

    val commentCount: Int? = null,

    val reactionCounts: ReactionCounts? = null,

    val hasGuests: Boolean? = null,

    val hasLimitedCapacity: Boolean? = null,

    val capacity: Int? = null

)
