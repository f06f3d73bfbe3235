package app.preferredlanguage

/**
 * A row of the owner database's dbPreferredLanguage table: the content language one owner picked.
 */
data class PreferredLanguageEntity(
    val ownerId: String,
    val contentLang: String,
)
