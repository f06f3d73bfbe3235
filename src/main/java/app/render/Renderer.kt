package app.render

import app.core.LanguageCode
import app.result2.Result

/**
 * Renders text for a language; a suspend call, so the produced String arrives as the data of a
 * successful [Result].
 */
interface Renderer {
    suspend fun translate(
        targetLanguage: LanguageCode,
        value: String?,
        format: RenderFormat,
    ): Result

    /**
     * Output format requested from translate.
     */
    enum class RenderFormat {
        TEXT,
        HTML,
    }
}
