/*
 * Picks a display name: the full name, then first plus last, then either one alone, else null.
 */
package app.core

import app.model.enums.UserInfo

fun UserInfo.getDisplayName() =
    if (!fullName.isNullOrBlank()) fullName
    else if (!firstName.isNullOrBlank() && !lastName.isNullOrBlank()) "$firstName $lastName"
    else if (!firstName.isNullOrBlank()) firstName
    else if (!lastName.isNullOrBlank()) lastName
    else null
