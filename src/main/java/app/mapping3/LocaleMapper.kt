/*
 * Converts API localized strings and translation maps into the app's localized string models. Each
 * conversion first drops translations whose text is null, keeping their order, through the private
 * validEntries extension. toSessionInfo needs both lang and value, while toLocalizedResult needs
 * only lang. On a missing required field, a Mandatory Field Error is reported to the registered
 * log monitor, if there is one, and null is returned. matchLanguage and selectLocalizedEntry
 * instead build a result from the user's preferred languages, and return null without logging when
 * nothing fits.
 */
package app.mapping3

import app.core.LanguageCode
import app.error.LocalizedString
import app.error.OptionalLocalizedString
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import app.network.error.ApiLocalizedString
import app.network.error.ApiTranslations

object LocaleMapper {
    /**
     * Maps [ApiLocalizedString] to [LocalizedString].
     * - Returns null and logs error if 'lang' or 'value' is null.
     */
    fun toSessionInfo(apiString: ApiLocalizedString): LocalizedString? {
        // lang is checked before value, so when both are missing only the lang report is sent.
        val lang = apiString.lang ?: run {
            LogMonitorRegistry.monitor?.report(
                Log2(
                    "Mandatory Field Error", ErrorSeverity.ERROR,
                    ErrorCategory.API,
                    metadata = mapOf(
                        "objectId" to null,
                        "className" to ApiLocalizedString::class.simpleName,
                        "errorType" to "MissingMandatoryField",
                        "missingField" to "lang"
                    )
                )
            )
            // The non-local return exits toSessionInfo from inside run, so no partial object is
            // built; it returns null even when no monitor is registered.
            return null
        }
        val value = apiString.value ?: run {
            LogMonitorRegistry.monitor?.report(
                Log2(
                    "Mandatory Field Error", ErrorSeverity.ERROR,
                    ErrorCategory.API,
                    metadata = mapOf(
                        "objectId" to null,
                        "className" to ApiLocalizedString::class.simpleName,
                        "errorType" to "MissingMandatoryField",
                        "missingField" to "value"
                    )
                )
            )
            return null
        }
        // A null translations map stays null rather than becoming an empty map.
        val validTranslations = apiString.translations?.validEntries()
        return LocalizedString(lang, value, validTranslations)
    }


    /**
     * Wraps [value] as the translation for the first preferred language, if there is one.
     */
    fun matchLanguage(
        value: String,
        preferredUserLanguages: List<LanguageCode>
    ): OptionalLocalizedString? {
        // Only the first preferred language is looked at: an empty list or a first entry with a
        // null lang gives null, even if later entries have a lang.
        preferredUserLanguages.firstOrNull()?.lang?.let { preferredUserLanguage ->
            return OptionalLocalizedString(
                preferredUserLanguage,
                value,
                linkedMapOf(preferredUserLanguage to value)
            )
        }
        return null
    }


    /**
     * Maps [ApiLocalizedString] to [OptionalLocalizedString].
     * Only 'lang' is mandatory; returns null and logs error if it is missing.
     */
    fun toLocalizedResult(apiString: ApiLocalizedString): OptionalLocalizedString? {
        val fallbackLang = apiString.lang ?: run {
            LogMonitorRegistry.monitor?.report(
                Log2(
                    "Mandatory Field Error", ErrorSeverity.ERROR,
                    ErrorCategory.API,
                    metadata = mapOf(
                        "objectId" to null,
                        "className" to ApiLocalizedString::class.simpleName,
                        "errorType" to "MissingMandatoryField",
                        "missingField" to "lang"
                    )
                )
            )
            return null
        }

        // value may be null here, unlike toSessionInfo, and is passed through as is.
        val fallbackValue = apiString.value
        val validTranslations = apiString.translations?.validEntries()

        return OptionalLocalizedString(
            lang = fallbackLang,
            value = fallbackValue,
            translations = validTranslations
        )
    }

    /**
     * Picks the first preferred language with a non-blank translation,
     * else any language with a non-blank translation.
     */
    fun selectLocalizedEntry(
        translations: ApiTranslations,
        preferredUserLanguages: List<LanguageCode>
    ): OptionalLocalizedString? {
        val validTranslations = translations.validEntries()
        // Blank texts survive validEntries, so they are skipped here; for example, with en to a
        // blank text and fr to Bonjour, and preferences [en, de], no preferred language matches.
        val preferredLang = preferredUserLanguages
            .firstOrNull { validTranslations.containsKey(it.lang) && !validTranslations[it.lang].isNullOrBlank() }
        // In that example the fallback takes the first non-blank entry in map order, fr, giving
        // lang fr and value Bonjour; if every text is blank or the map is empty, the result is
        // null.
        val language = preferredLang?.lang
            ?: validTranslations.entries.firstOrNull { !it.value.isNullOrBlank() }?.key
            ?: return null
        return OptionalLocalizedString(
            lang = language,
            value = validTranslations[language],
            translations = validTranslations
        )
    }

    /**
     * The translations that have a text, in their order; the domain strings hold no null text.
     */
    private fun ApiTranslations.validEntries(): LinkedHashMap<String, String> =
        data.entries.mapNotNull { (language, text) -> text?.let { language to it } }.toMap(LinkedHashMap())
}
