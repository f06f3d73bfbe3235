/*
 * Models a community block decoded with kotlinx.serialization: every property has a default (null,
 * or false for the notification flag), so a payload that omits any key still decodes. Rendering
 * type, thumbnail display type and visibility go through the named custom serializers instead of
 * the default enum encoding.
 */
package models

import app.api.serializers.ApiCommunityVisibilitySerializer
import app.api.serializers.ApiRenderingTypeSerializer
import belririx.ApiAuthor
import belririx.ApiCommunityPermissions
import belririx.ApiCommunitySubscriptions
import belririx.ApiImage
import belririx.ApiRenderingType
import belririx.ApiSite
import belririx.ImageSize
import belririx.Visibility
import unnamed.ApiPostTypeLowercaseSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed SerialName is the class's serial name, which polymorphic encoding writes as the type
 * discriminator, so moving or renaming the Kotlin class keeps the wire format.
 */
@Serializable
@SerialName("com.calvinor.network.common.models.ApiBlockCommunity")
data class ApiBlockCommunity(
    val communityId: String? = null,
    val description: String? = null,
    val image: ApiImage? = null,
    val members: List<ApiAuthor>? = null,
    val myMembership: ConnectedUser? = null,
    val myPermissions: ApiCommunityPermissions? = null,
    val mySubscriptions: ApiCommunitySubscriptions? = null,
    @Serializable(with = ApiRenderingTypeSerializer::class)
    val renderingType: ApiRenderingType? = null,
    val site: ApiSite? = null,
    val slug: String? = null,
    val title: String? = null,
    val areNotificationsEnabledOnSubscription: Boolean = false,
    @Serializable(with = ApiPostTypeLowercaseSerializer::class)
    val thumbnailDisplayType: ImageSize? = null,
    @Serializable(with = ApiCommunityVisibilitySerializer::class)
    val visibility: Visibility? = null
)
