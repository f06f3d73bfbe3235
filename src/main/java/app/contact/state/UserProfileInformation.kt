/*
 * Describes one profile field with a localized title and subtitle, a display order and an optional
 * click target.
 */
package app.contact.state

import app.helpers.LanguageProvider
import app.util3.LocalizedString
import user.Field
import user.Field2

data class UserProfileInformation(

    val id: String,

    val title: LocalizedString? = null,

    val subtitle: LocalizedString? = null,

    val order: Int,

    val clickable: ActionTarget? = null

) : Field, Field2 {
    /**
     * Ignores languageProvider and returns the subtitle's text, or null when there is no subtitle.
     */
    override fun getLocalizedSubtitle(languageProvider: LanguageProvider): String? {
        return subtitle?.getText()
    }

    /**
     * What a long press copies: the subtitle, as shown.
     */
    override fun contactIdFor(languageProvider: LanguageProvider): String? = getLocalizedSubtitle(languageProvider)
}
