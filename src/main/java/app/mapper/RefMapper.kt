package app.mapper

import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import remote.ApiRef
import app.model.enums.FieldIdDto
import app.model.enums.UserInfo

fun ApiRef.toItem(): UserInfo.SimpleUserInfo? {
    // Only the id is mandatory. A reference without it is reported and dropped, while every other
    // field may be null.
    val userId = this.id ?: run {
        Log2(
            message = "Mandatory Field Error",
            level = ErrorSeverity.ERROR,
            category = ErrorCategory.API,
            additionalData = mapOf(
                "objectId" to this.id,
                "className" to ApiRef::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "id"
            )
        ).let { LogMonitorRegistry.monitor?.report(it) }
        return null
    }
    val id = FieldIdDto(userId)
    val email = this.email
    val firstName = this.firstName
    val lastName = this.lastName
    val fullName = this.fullName
    val profilePictureUrl = this.pictureUrl
    // Gender is never taken from the reference and is always null.
    val gender = null
    return UserInfo.SimpleUserInfo(
        id = id,
        email = email,
        firstName = firstName,
        lastName = lastName,
        fullName = fullName,
        profilePictureUrl = profilePictureUrl,
        gender = gender,
    )
}

fun List<ApiRef>.toItemList(): List<UserInfo.SimpleUserInfo> {
    // References without an id are left out, so the result can be shorter than the input.
    return this.mapNotNull { it.toItem() }
}
