package app.userdirectory

import androidx.lifecycle.LiveData
import app.time.Timestamp
import user.UserProfile

/**
 * The directory's users kept on the device for one organisation: the list that the directory
 * shows, at most [limit] users, and the time each user's profile was last viewed.
 */
interface AccountLocalDataSource {

    fun usersLiveData(organizationId: String, limit: Int): LiveData<List<UserProfile>>

    fun markViewed(userId: String, organizationId: String, viewedAt: Timestamp)
}
