/*
 * Exposes English as the application's fixed fallback language and locale.
 */
package app.helpers

import java.util.Locale

object DefaultLanguage {
    private val DEFAULT_FALLBACK_LANGUAGE = Locale.ENGLISH
    val defaultFallbackLanguage
        get() = DEFAULT_FALLBACK_LANGUAGE
}
