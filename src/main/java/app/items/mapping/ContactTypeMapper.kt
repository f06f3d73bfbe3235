/*
 * Maps the API contact-type enum to the domain enum one-to-one; the exhaustive when stops
 * compiling if the API enum gains a value.
 */
package app.items.mapping

import api.user.models.ContactType as ContactPointType
import app.model.enums.ContactType

internal fun ContactPointType.toContactType(): ContactType = when (this) {
    ContactPointType.CELLULAR -> ContactType.CELLULAR
    ContactPointType.PHONE -> ContactType.PHONE
    ContactPointType.EMAIL -> ContactType.EMAIL
    ContactPointType.CHAT -> ContactType.CHAT
    ContactPointType.WEB_SITE -> ContactType.WEBSITE
}
