/*
 * Checks that EventStatusStore, given the whole test container, writes a changed registration into
 * the stored event row. The token holder answers no organisation token and ignores writes, so the
 * result is read only from the local database. The event is inserted first with a status that
 * differs from the one written.
 */
package app.event.status

import api.client.StatefulHolder
import app.content13.ContentId
import app.content13.RegisterState
import app.event.DbEvent
import app.helpers.testAppContainer
import app.network.error.OrganizationToken
import app.time.Timestamp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import storage.common.AttendancyType
import storage.common.DbBlockType
import storage.common.DbParent
import storage.common.DbParentType
import storage.common.RegistrationStatus

/**
 * An event's registration as the DI graph's EventStatusStore writes it: through
 * EventRegistrationRepository into the event row of the container's database.
 */
@RunWith(RobolectricTestRunner::class)
class EventStatusStoreTest {

    @Test
    fun aChangedRegistrationIsWrittenToTheStoredEvent() {
        val container = testAppContainer(
            object : StatefulHolder {
                override fun getState(): OrganizationToken? = null
                override fun reset() = Unit
                override fun setState(organizationToken: OrganizationToken) = Unit
            }
        )
        val events = container.localStore.eventQueries
        // Inserted as NOT_GOING, so reading GOING afterwards can only come from the update.
        events.insertEvent(
            DbEvent(
                "e1", DbBlockType.EVENT, Timestamp(1_700_000_000_000), Timestamp(1_700_003_600_000), null, "Party", null,
                RegistrationStatus.NOT_GOING, null, 0, null, null, DbParent(DbParentType.COMMUNITY, "c1", "Community", "community"),
                "u1", null, null, null, true, AttendancyType.UNLIMITED, null,
            )
        )

        // RegisterState.GOING is expected to land as RegistrationStatus.GOING in the row.
        EventStatusStore(container).updateEventStatus(ContentId.EventId("e1"), RegisterState.GOING)

        // executeAsOne fails unless exactly one row has the id e1.
        assertEquals(RegistrationStatus.GOING, events.selectById("e1").executeAsOne().event_registration_status)
    }
}
