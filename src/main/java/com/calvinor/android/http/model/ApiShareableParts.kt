package com.calvinor.android.http.model

/** The link of a shareable content: ShareableContent.Link's fields as the back end sends them. */
data class ApiShareableLink(
    val url: ApiLocalizedString2? = null,
    val shareableUrl: ApiLocalizedString2? = null,
    val contentInternalId: String? = null,
    val description: ApiLocalizedString2? = null,
    val imageUrl: ApiLocalizedString2? = null,
)

/** One media of a shareable content. */
data class ApiShareableMedia(
    val url: String? = null,
    val type: String? = null,
    val imageUrl: String? = null,
)

/** A social network that a shareable content resolved to. */
data class ApiShareableContentSocialNetwork(
    val socialNetworkId: String,
    val sharingEnabled: Boolean,
    val suggestedComment: ApiLocalizedString2? = null,
)

/** The kind of a shareable content; no caller names a kind yet. */
enum class ApiShareableType
