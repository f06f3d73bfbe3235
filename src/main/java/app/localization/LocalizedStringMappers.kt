/*
 * Converts localized strings between the error-model types and the stored types in both
 * directions. Each conversion keeps lang and value and copies translations into a new
 * LinkedHashMap, so the result never shares the source's map.
 */
package app.localization

import app.error.LocalizedString
import app.error.OptionalLocalizedString
import app.storage.model.DbLocalizedString
import app.storage.model.DbOptionalLocalizedString

/**
 * Widens translation values to nullable for storage; a null map stays null.
 */
fun LocalizedString.toDbLocalizedString(): DbLocalizedString =
    DbLocalizedString(
        lang = lang,
        value = value,
        translations = translations?.let { LinkedHashMap<String, String?>(it) },
    )

fun OptionalLocalizedString.toDbOptionalLocalizedString(): DbOptionalLocalizedString =
    DbOptionalLocalizedString(
        lang = lang,
        value = value,
        translations = translations?.let { LinkedHashMap<String, String?>(it) },
    )

/**
 * Translations stored without text are dropped, as the model's map holds no null values.
 */
fun DbLocalizedString.toLocalizedString(): LocalizedString =
    LocalizedString(
        lang = lang,
        value = value,
        translations = translations?.toTextMap(),
    )

fun DbOptionalLocalizedString.toOptionalLocalizedString(): OptionalLocalizedString =
    OptionalLocalizedString(
        lang = lang,
        value = value,
        translations = translations?.toTextMap(),
    )

/**
 * Keeps insertion order and drops null texts. For example, {fr=a, de=null} becomes {fr=a}.
 */
private fun Map<String, String?>.toTextMap(): LinkedHashMap<String, String> =
    LinkedHashMap<String, String>().apply { this@toTextMap.forEach { (lang, text) -> if (text != null) put(lang, text) } }
