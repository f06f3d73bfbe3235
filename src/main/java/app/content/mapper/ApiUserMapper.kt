/*
 * Builds the domain user shown as a content author or writer.
 */
package app.content.mapper

import app.result3.UserNameFormatter
import com.calvinor.android.http.model.ApiUser
import user.UserSimple

fun ApiUser.toUser(organizationId: String, userImageUrlBuilder: UserNameFormatter): UserSimple? {
    // fullName is checked before formatUser runs, so a user without a full name yields null and no
    // picture URL is built.
    return UserSimple(
        id = resolvedId,
        organizationId = organizationId,
        email = email,
        fullName = fullName ?: return null,
        firstName = firstName,
        lastName = lastName,
        profilePictureUrl = userImageUrlBuilder.formatUser(this)
    )
}
