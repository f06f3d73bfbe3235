package app.translation2

/**
 * The outcome of one translation request: the translation, or the message of its error.
 */
sealed class TranslateResult {
    data class Success(val translation: Translation) : TranslateResult()

    data class Error(val error: String) : TranslateResult()
}
