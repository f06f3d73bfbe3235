package user

import app.helpers.LanguageProvider

/** A profile field whose value can be copied: its contact id in the given languages. */
interface Field2 {
    fun contactIdFor(languageProvider: LanguageProvider): String?
}
