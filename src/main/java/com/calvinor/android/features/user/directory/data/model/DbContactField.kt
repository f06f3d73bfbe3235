/*
 * Moshi-serialized record of one contact entry tied to an organization and a user. Its snake_case
 * property names are the JSON keys, and any property with a default value may be left out of the
 * input.
 */
package com.calvinor.android.features.user.directory.data.model

import com.calvinor.android.database.model.DbLocalizedString2
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DbContactField(
    val id: String,
    val organization_id: String,
    val user_id: String,
    val type: DbContactFieldType,
    val providerType: DbContactFieldProviderType?,
    val contact_id: String? = null,
    val web_url: String? = null,
    val app_url: String? = null,
    val title: DbLocalizedString2? = null,
    val icon_url: String? = null,
    val preferred_contact: Boolean = false,
    val editable: Boolean = false,
    val order: Int? = null
)
