package user

import app.helpers.LanguageProvider

/**
 * A field of a user's profile that the profile screen shows under its title, by its subtitle in
 * the given languages.
 */
interface Field {
    fun getLocalizedSubtitle(languageProvider: LanguageProvider): String?
}
