package app.mapper4

import app.result3.UserNameFormatter
import app.userdirectory.buildFullName
import com.calvinor.android.http.model.ApiUserProfile
import com.calvinor.android.http.model.ApiUserSimple
import user.UserProfile
import user.UserSimple

/**
 * The fetched profile as the domain's [UserProfile], as the chat session's owner lookup reads it
 * (id, full name, job title). The customer is the profile's organization; with no picture URL, the
 * profile picture is the one the builder gives for the user. ApiModelMapper maps to a profile of
 * another version (no job title), so it stays out.
 */
fun ApiUserProfile.toUserProfile(userImageUrlBuilder: UserNameFormatter): UserProfile =
    UserProfile(
        id = id,
        organizationId = customerId.orEmpty(),
        directoryId = null,
        email = mail,
        fullName = buildFullName(fullName, firstName, lastName),
        firstName = firstName,
        lastName = lastName,
        jobTitle = jobTitle,
        coverPictureUrl = coverPictureUrl,
        profilePictureUrl = profilePictureUrl ?: userImageUrlBuilder.formatProfile(this),
    )

/**
 * A user of a search page as the domain's [UserSimple]; with no picture URL, the picture is the one
 * the builder gives for the user. ApiModelMapper's twin maps to a user of another version.
 */
fun ApiUserSimple.toUserSimple(userImageUrlBuilder: UserNameFormatter): UserSimple =
    UserSimple(
        id = id,
        organizationId = customerId.orEmpty(),
        email = mail,
        fullName = buildFullName(fullName, firstName, lastName),
        firstName = firstName,
        lastName = lastName,
        profilePictureUrl = profilePictureUrl ?: userImageUrlBuilder.formatSimpleUser(this),
    )
