/*
 * Converts ApiUser responses into User models, working out a display name and a profile image URL
 * along the way. userConverter wraps the same conversion in a BatchOperation so untyped items can
 * be mapped one by one.
 */
package app.content.mapping3

import app.customer.User
import app.customer.AccountTypeMapper
import app.feature4.FeatureToggle
import functional.BatchOperation
import app.result3.UserNameFormatter
import app.util5.nullIfBlank
import com.calvinor.android.http.model.ApiUser

/**
 * A non-blank thumbnail URL wins. Otherwise the formatter builds the image URL, and with a null
 * formatter it stays null.
 */
fun ApiUser.toUser(userImageUrlBuilder: UserNameFormatter?): User {
    return User(
        id = resolvedId,
        accountType = AccountTypeMapper.toAccountProvider(accountType),
        customerId = customerId,
        email = email,
        firstName = firstName,
        lastName = lastName,
        fullName = getDisplayName(this),
        profileImageUrl = thumbnailPhotoUrl?.nullIfBlank()
            ?: userImageUrlBuilder?.formatUser(this),
    )
}

private fun getDisplayName(user: ApiUser): String {
    return when {
        // Example: a blank fullName with firstName "Ann" and lastName "Lee" gives "Ann Lee". A
        // non-blank fullName is used only while the toggle is enabled.
        !user.fullName.isNullOrBlank() && FeatureToggle.USER_FULLNAME.isEnabled() -> user.fullName
        !user.firstName.isNullOrBlank() && !user.lastName.isNullOrBlank() -> "${user.firstName} ${user.lastName}"
        !user.firstName.isNullOrBlank() -> user.firstName
        !user.lastName.isNullOrBlank() -> user.lastName
        else -> ""
    }
}

/**
 * Anything other than an ApiUser passed to apply throws ClassCastException.
 */
fun userConverter(userImageUrlBuilder: UserNameFormatter) = object : BatchOperation<Any, Any> {
    override fun apply(obj: Any): Any {
        return convert(obj as ApiUser)
    }

    private fun convert(apiUser: ApiUser): User = apiUser.toUser(userImageUrlBuilder)
}
