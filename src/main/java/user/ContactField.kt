/*
 * Immutable contact entry for a user in an organization, with an optional contact id, link,
 * localized title and icon; the nested Url pairs a required web address with an optional app
 * address.
 */
package user

import app.helpers.LanguageProvider
import app.util3.LocalizedString

data class ContactField(
    val id: String,
    val organizationId: String,
    val userId: String,
    val type: ContactFieldType,
    val providerType: ContactProviderType?,
    val contactId: String? = null,
    val url: Url? = null,
    val title: LocalizedString? = null,
    val iconUrl: String? = null,
    val preferredContact: Boolean = false,
    val editable: Boolean = false,
    val order: Int
) : Field2 {
    /**
     * Ignores the language provider and returns the stored contactId, or null when none was given.
     */
    override fun contactIdFor(languageProvider: LanguageProvider): String? = contactId

    data class Url(
        val webUrl: String,
        val appUrl: String?
    )
}
