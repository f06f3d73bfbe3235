package app.localization

import app.core.LocaleItem

/**
 * The app's languages as locale items, most preferred first (LanguageListProvider adapts the
 * LanguageProvider to it).
 */
interface LocaleItemProvider {
    val languages: List<LocaleItem>
    val defaultLanguage: LocaleItem
}
