package app.helpers

import app.documents3.LocalizedItem
import app.util3.LocalizedString

/**
 * Resolves which language variant to use for displaying this document.
 * Priority: the variant matching the first app language, else the first variant with a title, else null.
 */
fun LocalizedItem.resolveLanguage(languageProvider: LanguageProvider): LocalizedString? {
    return if (getVariants().isEmpty()) {
        null
    } else {
        // Variants without a title are dropped, so a language with a null title never gets
        // selected.
        val mapOfLanguages = getVariants()
            .mapValues { it.value.getTitle() }
            .filter { it.value != null }
            .mapValues { it.value!! }

        // Only the first app language is tried: firstOrNull takes the first lookup result, which
        // is null if that language has no variant, falling back to the first titled variant.
        val firstMatchingApplicationLanguage = languageProvider.languages.map { language ->
            mapOfLanguages.entries.firstOrNull() { it.key == language.underscoreTag }
        }.firstOrNull()
            ?: mapOfLanguages.entries.firstOrNull()

        firstMatchingApplicationLanguage?.let { (key, value) ->
            LocalizedString(key, requireNotNull(value), LinkedHashMap(mapOfLanguages))
        }
    }
}
