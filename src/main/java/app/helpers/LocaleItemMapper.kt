/*
 * Converts a LanguageCode to a LocaleItem, keeping its language and country.
 */
package app.helpers

import app.core.LocaleItem

fun LanguageCode.toLocaleItem(): LocaleItem =
    LocaleItem(lang, country)
