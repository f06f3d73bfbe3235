package app.feed.translation

import java.util.Locale

/** A post's title and content translated into a locale; either is null when the post has none. */
data class PostTranslation(
    val locale: Locale,
    val title: String?,
    val content: String?
)
