/*
 * Maps the util3 LocalizedString and OptionalLocalizedString models to and from the stored
 * DbLocalizedString2 and DbOptionalLocalizedString2 types, copying lang, value and translations
 * field by field. Most conversions hand the translations map over as is; the two that change
 * nullability build a fresh map.
 */
package app.db2

import app.util3.LocalizedString
import app.util3.OptionalLocalizedString
import com.calvinor.android.database.model.DbLocalizedString2
import com.calvinor.android.database.model.DbOptionalLocalizedString2

fun LocalizedString.toDbLocalizedString(): DbLocalizedString2 =
    DbLocalizedString2(
        lang = lang,
        value = value,
        translations = translations,
    )

/**
 * Translations are copied into a new LinkedHashMap typed to allow null texts, keeping the entry
 * order; a null map stays null.
 */
fun LocalizedString.toDbOptionalLocalizedString(): DbOptionalLocalizedString2 =
    DbOptionalLocalizedString2(
        lang = lang,
        value = value,
        translations = translations?.let { LinkedHashMap<String, String?>(it) },
    )

fun OptionalLocalizedString.toDbOptionalLocalizedString(): DbOptionalLocalizedString2 =
    DbOptionalLocalizedString2(
        lang = lang,
        value = value,
        translations = translations,
    )

fun DbLocalizedString2.toLocalizedStringModel(): LocalizedString =
    LocalizedString(
        lang = lang,
        value = value,
        translations = translations,
    )

/**
 * Yields null when the stored value is null; otherwise translation entries with null text are
 * dropped, e.g. {en=Hi, fr=null} becomes {en=Hi}.
 */
fun DbOptionalLocalizedString2.toNullableLocalizedString(): LocalizedString? =
    value?.let { nonNullValue ->
        LocalizedString(
            lang = lang,
            value = nonNullValue,
            translations = translations?.let { map -> LinkedHashMap<String, String>().apply { map.forEach { (lang, text) -> if (text != null) put(lang, text) } } },
        )
    }

fun DbOptionalLocalizedString2.toOptionalLocalizedStringModel(): OptionalLocalizedString =
    OptionalLocalizedString(
        lang = lang,
        value = value,
        translations = translations,
    )
