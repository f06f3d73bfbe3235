package app.content.mapping

import android.database.sqlite.SQLiteDatabase
import com.calvinor.android.features.core.data.model.ApiInstance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InstanceMapperTest {

    /**
     * An instance is stored under the id that resolveId picks (id, else uid, else uuid) and read
     * back from its columns; a row without its customer id can't be read.
     */
    @Test
    fun instanceRowIsReadBackUnderItsResolvedId() {
        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE Instances (instance_id TEXT, instance_customer_id TEXT, instance_name TEXT, instance_title TEXT)")
        db.insert("Instances", null, ApiInstance(_uid = "uid-1", customerId = "customer-1", name = "Intranet").instanceToValues())
        db.insert("Instances", null, ApiInstance(_id = "id-2", _uuid = "uuid-2", name = "No customer").instanceToValues())

        db.query("Instances", null, null, null, null, null, "rowid").use { rows ->
            rows.moveToFirst()
            val instance = rows.instanceFromCursor()
            assertEquals("uid-1", instance.resolveId())
            assertEquals("customer-1", instance.customerId)
            assertEquals("Intranet", instance.name)
            assertNull(instance.title)

            rows.moveToNext()
            assertEquals(true, runCatching { rows.instanceFromCursor() }.exceptionOrNull() is IllegalArgumentException)
        }
        db.close()
    }
}
