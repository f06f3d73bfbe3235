package app.chat.model

import app.feed2.LocalizedString
import app.helpers.LanguageProvider

/** A tag that a community offers for its posts: an id with a localized name. */
data class CommunityTag(
    val id: String,
    val name: LocalizedString,
) {
    /** The name in the user's language, as a tag row shows it. */
    fun getLabel(languageProvider: LanguageProvider): String? = name.resolve(languageProvider)
}
