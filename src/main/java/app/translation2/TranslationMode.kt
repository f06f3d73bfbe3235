package app.translation2

/**
 * The form of a text sent for translation: plain text, or HTML whose markup is kept.
 */
enum class TranslationMode {
    DEFAULT,
    HTML
}
