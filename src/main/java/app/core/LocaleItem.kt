package app.core

/**
 * A language of the app, as LocaleItemMapper copies it from a LanguageCode; country may be null.
 */
data class LocaleItem(val language: String, val country: String?)
