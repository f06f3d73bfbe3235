package com.calvinor.android.features.authentication.data.model

import kotlinx.serialization.Serializable

/**
 * A stored social network setting of the organization, with the fields the owner mappers read
 * and write.
 */
@Serializable
data class DbSocialNetworkSetting(
    val socialNetworkId: String,
    val isSocialNetworkActive: Boolean,
    val clientId: String?
)
