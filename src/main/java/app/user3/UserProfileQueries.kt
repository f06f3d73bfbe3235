/*
 * Declares the queries over stored directory profiles and their device-only data. Through
 * Transacter, callers can wrap inserts and updates in one transaction.
 */
package app.user3

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * The directory profiles' DAO (dbUserProfile and dbUserProfileLocalData), as
 * app.database5.UserProfileQueriesImpl implements it.
 */
interface UserProfileQueries : Transacter {
    fun deleteLocalData()

    /**
     * Limit is a Long, as SQL LIMIT takes it, and only profiles of the given organization are
     * returned.
     */
    fun latestDisplayed(organizationId: String, limit: Long): Query<ApiUserProfile2>

    fun deleteProfiles()

    fun insertUserSimple(
        user_id: String,
        organization_id: String,
        email: String?,
        fullName: String?,
        firstName: String?,
        lastName: String?,
        profilePictureUrl: String?,
    )

    fun insertLocalData(dbUserProfileLocalData: UserProfileLocalData)

    /**
     * Same fields as insertUserSimple, but user_id comes last; pass arguments by name to avoid
     * shifting the values.
     */
    fun updateUserSimple(
        organization_id: String,
        email: String?,
        fullName: String?,
        firstName: String?,
        lastName: String?,
        profilePictureUrl: String?,
        user_id: String,
    )

    /**
     * The Query yields a Boolean.
     */
    fun userSimpleExists(user_id: String): Query<Boolean>
}
