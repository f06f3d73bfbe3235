/*
 * Serializable wrapper for an optional list of contact fields, which defaults to null when the key
 * is absent.
 */
package api.user.models

import kotlinx.serialization.Serializable

@Serializable
data class ApiUserContacts(val contacts: List<ApiUserContactField>? = null)
