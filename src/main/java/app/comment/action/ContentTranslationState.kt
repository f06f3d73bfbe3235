package app.comment.action

/**
 * Where the translation of the shown content stands: not asked for, offered, under way, refused for
 * this content, or done (with the translated title).
 */
sealed class ContentTranslationState {
    object Idle : ContentTranslationState()
    object Translatable : ContentTranslationState()
    object Loading : ContentTranslationState()
    object Unavailable : ContentTranslationState()
    data class Translated(val translation: String) : ContentTranslationState()
}
