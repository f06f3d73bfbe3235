package app.feed2

import android.text.Spanned

/**
 * Markdown rendered for each language of a localized text (MarkdownRenderer), in the source's
 * language order.
 */
class ScreenState(private val translations: LinkedHashMap<String, Spanned>) {

    fun getTranslation(language: String): Spanned? = translations[language]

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
