/*
 * Casts the params to GroupLinkParams and returns the named field, throwing
 * UnsupportedOperationException for any other params type.
 */
package app.groups

import links.GroupLinkParams
import links.LinkField
import links.LinkParams

internal actual fun LinkParams.getGroupByName(name: String): LinkField {
    val parameters = this as? GroupLinkParams
        ?: throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")

    return parameters[name]
}
