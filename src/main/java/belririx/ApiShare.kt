/*
 * Describes one share of a site to a community: who shared it, when, its pin state and allowed
 * actions.
 */
package belririx

import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a null default, so absent fields decode without error; sharedAt
 * uses the Instant serializer from kotlinx-datetime.
 */
@Serializable
@SerialName("com.calvinor.network.common.models.ApiShare")
public data class ApiShare(
    val sharedBy: ApiAuthor? = null,
    val sharedAt: Instant? = null,
    val sharedTo: Community2? = null,
    val site: ApiSite? = null,
    val siteId: String? = null,
    val isPinned: Boolean? = null,
    val canPin: Boolean? = null,
    val canUnShare: Boolean? = null,
)
