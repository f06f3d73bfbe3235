/*
 * Adapts a LanguageProvider to LocaleItemProvider by converting each LanguageCode to a LocaleItem
 * on every read. Nothing is cached, so results follow the provider's current state.
 */
package app.helpers

import app.core.LocaleItem
import app.localization.LocaleItemProvider

class LanguageListProvider constructor(private val languageProvider: LanguageProvider) :
    LocaleItemProvider {
    override val languages: List<LocaleItem>
        get() = languageProvider.languages.map { it.toLocaleItem() }

    override val defaultLanguage: LocaleItem
        get() = languageProvider.defaultLanguage.toLocaleItem()
}
