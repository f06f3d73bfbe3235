/*
 * Wraps a language-keyed map of item lists; addTranslation replaces any list already stored under
 * that language.
 */
package app.feed2

import java.util.LinkedHashMap

data class LocalizedList<out T>(private val translations: LinkedHashMap<String, List<@UnsafeVariance T>>) {

    fun addTranslation(language: String, translation: List<@UnsafeVariance T>) {
        translations[language] = translation
    }

}
