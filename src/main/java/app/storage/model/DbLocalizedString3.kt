package app.storage.model

/**
 * The stored localized text that post statuses, homepage sections and contact fields keep: the
 * same lang, value and translations, serialized the same way, as DbLocalizedString.
 */
typealias DbLocalizedString3 = DbLocalizedString
