/*
 * Writes one user row through UserQueries, using the column adapters from
 * ReactionDependenciesProvider.provide(), in three separate updates. It then checks that the
 * contact, attribute, relation, quick-action and legacy-contact columns read back equal to what
 * was written.
 */
package app.converters3

import org.robolectric.RuntimeEnvironment
import app.community.database.DbUser
import app.community.database.UserQueries
import app.database7.createDriver
import app.model.Attribute
import app.model.AttributeType
import app.model.ChannelType2
import app.model.Contact
import app.model.ContactType2
import app.model.Field2
import app.model.Item
import app.model.QuickAction
import app.model.QuickActionType2
import app.util3.LocalizedString
import app.util3.OptionalLocalizedString
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReactionDependenciesProviderTest {

    @Test
    fun theUserRowKeepsItsContactProfileRelationAndExtensionColumns() {
        val driver = createDriver(RuntimeEnvironment.getApplication())
        val users = UserQueries(driver, ReactionDependenciesProvider.provide())
        val ada = Field2("u1", "ada@example.com", "Ada Lovelace", null, "Ada", "Lovelace", "c1", "Engineer", "London")
        val manager = Field2("u2", null, "Charles Babbage", null, null, null, null, null, null)
        // The title carries a French translation, so a localized string with more than one
        // language must survive its adapter.
        val title = LocalizedString("en", "Chat", linkedMapOf("fr" to "Discussion"))
        val chat = Contact("f1", 1, title, ContactType2.CHAT, true, "ada", "https://chat.example.com/ada", null, ChannelType2.SLACK)
        val phone = Contact("f2", null, LocalizedString("en", "Phone", null), ContactType2.PHONE, false, "+44 1", null, null, null)
        val team = Attribute("p1", 0, LocalizedString("en", "Team", null), null, AttributeType.TEXT, listOf(LocalizedString("en", "Analytics", null)))
        // Two levels of nesting: the manager item holds an item for ada as its only child. A flat
        // encoding would lose that child.
        val relation = Item("r1", false, manager, listOf(Item("r2", true, ada, null)))
        val action = QuickAction("q1", OptionalLocalizedString("en", null, null), OptionalLocalizedString("en", "Book a room", null), QuickActionType2.USER_QUICK_ACTION, "https://example.com/rooms")

        // executeAsOne below needs a u1 row after these three calls. The two later updates find it
        // by the trailing u1 argument.
        users.updateBasicInfo("u1", "ada@example.com", "Ada", "Ada Lovelace", null, "Lovelace", null)
        users.updateAllFields("ada@example.com", "Ada Lovelace", null, "Ada", "Lovelace", null, "Engineer", "London", "d1", "c1", true, listOf(chat), listOf(team), relation, listOf(action), "u1")
        users.updateLegacyContactFields(listOf(phone), "u1")

        // The expected row takes d1, true and both name fields from updateAllFields. The phone
        // contact from the legacy update sits last, after the quick actions.
        val expected = DbUser(
            "u1", "ada@example.com", "Ada Lovelace", null, null, "Ada", "Lovelace", null, "Engineer", "London", "d1", "c1", true,
            listOf(chat), listOf(team), relation, listOf(action), listOf(phone),
        )
        assertEquals(expected, users.selectById("u1").executeAsOne())
        // Closes the database that createDriver opened.
        driver.close()
    }
}
