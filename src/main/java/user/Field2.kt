package user

import app.helpers.LanguageProvider

/**
 * A field of a user's profile that the profile screen can hand on (copy), by the contact value it
 * holds in the given languages.
 */
interface Field2 {
    fun contactIdFor(languageProvider: LanguageProvider): String?
}
