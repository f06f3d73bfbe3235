/*
 * Identifies an instance by id with an optional localized name.
 */
package app.community

import app.feed2.LocalizedString

data class InstanceDetails(
    val id: String,
    val name: LocalizedString?
)
