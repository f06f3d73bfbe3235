/*
 * Writes one owner row through the generated owner queries and reads every row back, on a driver
 * created for this test. The queries are built with the adapters from UserAdapterFactory, which
 * they use for the owner's list-valued columns. Equality after the round trip therefore shows that
 * each of those columns survived storage.
 */
package app.user

import org.robolectric.RuntimeEnvironment
import app.account3.DbOwner
import app.account3.OwnerQueries
import app.database7.createDriver
import com.calvinor.android.features.authentication.data.model.DbSocialNetworkSetting
import owner.model.DbAccountType
import owner.model.DbOrganizationFeature
import owner.model.DbSocialNetworkAccess
import owner.model.DbSocialNetworkCapability
import owner.model.SocialNetworkShare
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserAdapterFactoryTest {

    @Test
    fun theOwnerRowIsWrittenAndReadBackWithItsListColumns() {
        val driver = createDriver(RuntimeEnvironment.getApplication())
        val owners = OwnerQueries(driver, UserAdapterFactory.create())
        // Lists of strings, enum values and nested records each go through an adapter column, and
        // several hold more than one element.
        val owner = DbOwner(
            "a1", DbAccountType.GOOGLE, true, "ada@example.com", false, "Ada", "Ada Lovelace", "Lovelace", "en",
            null, true, listOf(DbSocialNetworkAccess("twitter", false, "ada")),
            "o1", "i1", null, listOf(DbOrganizationFeature.COMMUNITY), false, listOf("i1"), listOf("i2"), "Org", "org",
            listOf(DbSocialNetworkCapability("twitter", SocialNetworkShare(true, 280), null)),
            listOf(DbSocialNetworkSetting("twitter", true, "client")), listOf("https://example.com"), listOf("en", "fr"),
            null, listOf("a.example.com"), listOf("b.example.com"), true, null,
        )

        owners.insert(owner)

        // Exactly one row, equal to the inserted owner field by field.
        assertEquals(listOf(owner), owners.selectAll().executeAsList())
        // Closes the driver after the check.
        driver.close()
    }
}
