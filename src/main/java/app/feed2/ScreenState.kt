package app.feed2

import android.text.Spanned
import app.helpers.LanguageProvider

/**
 * Markdown rendered for each language of a localized text (MarkdownRenderer), in the source's
 * language order.
 */
class ScreenState(private val translations: LinkedHashMap<String, Spanned>) {

    fun getTranslation(language: String): Spanned? = translations[language]

    /**
     * The rendering in the first of the provider's languages that has one (the language matched
     * ignoring case, as LocalizedString.resolve does), else the first rendering.
     */
    fun render(languageProvider: LanguageProvider?): Spanned? =
        languageProvider?.languages
            ?.firstNotNullOfOrNull { language ->
                translations.entries.find { it.key.equals(language.underscoreTag, true) }?.value
            }
            ?: translations.values.firstOrNull()

    class Builder {
        private val translations = LinkedHashMap<String, Spanned>()

        fun add(language: String, text: Spanned): Builder {
            translations[language] = text
            return this
        }

        fun build(): ScreenState = ScreenState(LinkedHashMap(translations))
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
