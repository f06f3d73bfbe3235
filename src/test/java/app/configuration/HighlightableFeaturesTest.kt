package app.configuration

import android.os.Looper
import app.account2.InMemoryOwnerSources
import app.customer.AppSection
import app.customer.Highlight
import app.customer.HighlightableFeatureWithState
import app.feature3.HighlightableFeatureController
import com.calvinor.android.content.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import usecase.DatabaseTaskHandler

/** The "new" highlight of the home's features: set up once per section, raised by an update, dropped when seen. */
@RunWith(RobolectricTestRunner::class)
class HighlightableFeaturesTest {
    private val owner = InMemoryOwnerSources.sampleOwner()
    private val owners = InMemoryOwnerSources.ownerStore(owner)
    private val store = FeatureStateStore(AppPreferences(RuntimeEnvironment.getApplication()))

    @Test
    fun sectionsStartByAvailabilityAnUpdateHighlightsNewerOnesAndDismissingOneIsSeenByObservers() {
        val controller = HighlightableFeatureController(owners, store, DatabaseTaskHandler { it.run() })
        val observed = mutableListOf<List<HighlightableFeatureWithState>>()
        val features = controller.observeFeatures()
        features.observeForever { observed += it }
        shadowOf(Looper.getMainLooper()).idle()
        fun stateOf(section: AppSection) = observed.last().single { it.feature == section }.state

        // Sections with no toggle are there already, so they start without the highlight.
        assertEquals(AppSection.values().size, observed.last().size)
        assertEquals(Highlight.NotHighlighted, stateOf(AppSection.CHAT))
        assertEquals(Highlight.NotHighlighted, stateOf(AppSection.NEWS))

        // An update from version 2500 highlights the sections whose id is newer.
        controller.migrateFeatures(2500, 2900)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Highlight.Highlighted, stateOf(AppSection.CHAT))
        assertEquals(Highlight.NotHighlighted, stateOf(AppSection.NEWS))

        controller.dismissFeature(AppSection.CHAT)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Highlight.NotHighlighted, stateOf(AppSection.CHAT))
        assertEquals(Highlight.Highlighted, stateOf(AppSection.EXPLORE))

        // A second start keeps what was decided; without an owner nothing changes.
        HighlightableFeatureController(owners, store, DatabaseTaskHandler { it.run() })
        owners.clear()
        controller.dismissFeature(AppSection.EXPLORE)
        assertEquals(Highlight.Highlighted, store.resolveState(AppSection.EXPLORE))
        assertEquals(Highlight.NotHighlighted, store.resolveState(AppSection.CHAT))
    }
}
