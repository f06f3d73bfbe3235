package app.locale

/**
 * The language that a content or a comment is translated into; its callers read only [language].
 */
data class TranslatedLocale(val language: String)
