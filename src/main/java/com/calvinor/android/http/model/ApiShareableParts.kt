package com.calvinor.android.http.model

/** The link of a shareable content; no caller reads its fields yet. */
class ApiShareableLink

/** One media of a shareable content; no caller reads its fields yet. */
class ApiShareableMedia

/** A social network that a shareable content resolved to; no caller reads its fields yet. */
class ApiShareableContentSocialNetwork

/** The kind of a shareable content; no caller names a kind yet. */
enum class ApiShareableType
