package app.user3

import com.squareup.sqldelight.Transacter

/**
 * The directory profile's basic write (dbUserProfile), as app.database5.UserProfileQueries
 * implements it.
 */
interface Action : Transacter {
    fun insertUserProfile(
        userSimple_user_id: String,
        userSimple_organization_id: String,
        email: String?,
        fullName: String?,
        firstName: String?,
        lastName: String?,
        profilePictureUrl: String?,
    )
}
