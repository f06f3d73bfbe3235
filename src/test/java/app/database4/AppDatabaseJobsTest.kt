/*
 * Stores three users, marks two of them as viewed at different times, and reads the viewed list
 * through LiveData. The list must hold only the marked users, newest mark first.
 */
package app.database4

import android.os.Looper
import androidx.lifecycle.LiveData
import app.time.Timestamp
import app.userdirectory.AccountLocalDataSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's SQLDelight database as the program builds it (DatabaseFactory over Robolectric's SQLite), under the
 * user directory's recently viewed users.
 */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseJobsTest {
    private val database = DatabaseFactory.createAppDatabase(DatabaseFactory.createAndroidDriver(RuntimeEnvironment.getApplication()))

    /**
     * The observer keeps each value it receives. Idling the main looper delivers the updates
     * posted there, and the last value delivered is returned.
     */
    private fun <T> LiveData<T>.latest(): T? {
        var value: T? = null
        observeForever { value = it }
        shadowOf(Looper.getMainLooper()).idle()
        return value
    }

    @Test
    fun theDirectoryListsTheViewedProfilesNewestFirst() {
        // The same DAO object answers both the inbox inserts and the directory calls through this
        // cast.
        val users = database.inboxDao as AccountLocalDataSource
        database.inboxDao.insertUserSimple("u2", "o1", "ada@example.com", "Ada Lovelace", "Ada", "Lovelace", null)
        database.inboxDao.insertUserSimple("u3", "o1", "alan@example.com", "Alan Turing", "Alan", "Turing", null)
        database.inboxDao.insertUserSimple("u4", "o1", "grace@example.com", "Grace Hopper", "Grace", "Hopper", null)
        // The LiveData is taken before any user is marked; it reflects the later marks once it is
        // observed.
        val viewed = users.usersLiveData("o1", 10)

        users.markViewed("u2", "o1", Timestamp(1_000))
        // u3, viewed at 2_000, comes before u2 at 1_000. u4 is never marked and does not appear.
        users.markViewed("u3", "o1", Timestamp(2_000))

        assertEquals(listOf("u3", "u2"), viewed.latest()?.map { it.id })
    }
}
