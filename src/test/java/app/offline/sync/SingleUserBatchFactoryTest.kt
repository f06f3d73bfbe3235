package app.offline.sync

import com.calvinor.android.http.model.ApiUser
import com.calvinor.android.http.model.response.UserResponse
import contract.UserUris
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The signed-in user as the account's fetch stores it in the provider: a user not yet stored is
 * inserted, and a later response for the same user updates that row instead of adding one.
 */
@RunWith(RobolectricTestRunner::class)
class SingleUserBatchFactoryTest {
    private val resolver = RuntimeEnvironment.getApplication().contentResolver

    private fun storedUsers(): List<Pair<String, String?>> = resolver
        .query(UserUris.CONTENT_URI, arrayOf("user_id", "user_first_name"), null, null, "user_id")!!
        .use { cursor -> generateSequence { if (cursor.moveToNext()) cursor.getString(0) to cursor.getString(1) else null }.toList() }

    @Test
    fun aNewUserIsInsertedAndAStoredOneUpdated() {
        SingleUserBatchFactory(resolver).applyResponse(UserResponse(ApiUser(_id = "u1", firstName = "Ada")))
        assertEquals(listOf("u1" to "Ada"), storedUsers())

        SingleUserBatchFactory(resolver).applyResponse(UserResponse(ApiUser(_id = "u1", firstName = "Grace")))

        assertEquals(listOf("u1" to "Grace"), storedUsers())
    }
}
