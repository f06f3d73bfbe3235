/*
 * Checks the migrate extension on a named preferences file. The first call runs create, and a
 * repeat at the same version does nothing. A higher version runs upgrade with the stored and new
 * versions, and a lower version throws IllegalStateException.
 */
package app.base2

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SharedPreferencesMigrationTest {
    private val prefs = RuntimeEnvironment.getApplication()
        .getSharedPreferences("migration-test", Context.MODE_PRIVATE)

    @Test
    fun createsOnceThenUpgradesFromTheStoredVersion() {
        val calls = mutableListOf<String>()
        // Records each callback, so both the order and the from/to versions can be compared; for
        // example, 2 then 5 gives upgrade 2->5.
        val migrate = { version: Int ->
            prefs.migrate(version, { calls += "create" }, { _, from, to -> calls += "upgrade $from->$to" })
        }

        migrate(2)
        migrate(2)
        migrate(5)

        assertEquals(listOf("create", "upgrade 2->5"), calls)
    }

    @Test
    fun refusesToDowngrade() {
        prefs.migrate(3, {}, { _, _, _ -> })

        assertThrows(IllegalStateException::class.java) { prefs.migrate(2, {}, { _, _, _ -> }) }
    }
}
