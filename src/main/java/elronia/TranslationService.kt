package elronia

import app.translation2.TranslateResult
import app.translation2.TranslationMode

/**
 * Translates a text into a target language. The call blocks, so use cases run it off the main
 * thread.
 */
interface TranslationService {
    fun translate(targetLang: String, contentText: String, mode: TranslationMode): TranslateResult
}
