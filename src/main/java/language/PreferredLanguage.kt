package language

/**
 * The content language that an account picked, as a BCP 47 tag.
 */
data class PreferredLanguage(
    val languageTag: String,
)
