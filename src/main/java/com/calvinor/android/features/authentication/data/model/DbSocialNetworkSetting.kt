package com.calvinor.android.features.authentication.data.model

/**
 * A stored social network setting of the organization, with the fields the owner mappers read
 * and write.
 */
data class DbSocialNetworkSetting(
    val socialNetworkId: String,
    val isSocialNetworkActive: Boolean,
    val clientId: String?
)
