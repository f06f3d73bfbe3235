package app.user3

import app.time.Timestamp
import com.squareup.sqldelight.ColumnAdapter

/**
 * What the device alone keeps of a directory user (dbUserProfileLocalData): when the profile was
 * last displayed.
 */
data class UserProfileLocalData(
    val userId: String,
    val organizationId: String,
    val lastDisplayedAt: Timestamp?,
) {
    class UserProfileLocalDataAdapter(
        val lastDisplayedAtAdapter: ColumnAdapter<Timestamp, Long>,
    )
}
