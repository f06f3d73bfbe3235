package app.database.owner

import android.os.LocaleList
import android.os.Looper
import app.account.OwnerRepository
import app.account2.InMemoryOwnerSources
import app.helpers.LanguageRepository
import app.helpers.LocaleProvider
import app.helpers.UnconfinedDispatchers
import app.owner.createAndroidDriver
import app.owner.createDatabase
import app.preferredlanguage.PreferredLanguageEntity
import app.scheduler.NamedTaskScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/**
 * The preferred content language kept in the owner database: the language repository over the
 * stored owner and the stored preference (its rows mapped on a disk queue, as the app's scheduler
 * runs them) puts the account's preferred language first, follows a new one, and falls back to the
 * owner's once the preferences are cleared at sign-out.
 */
@RunWith(RobolectricTestRunner::class)
class PreferredLanguageLocalDataSourceImplTest {
    private val database = createDatabase(createAndroidDriver(RuntimeEnvironment.getApplication()))
    private val scheduler = NamedTaskScheduler("disk")
    private val device = object : LocaleProvider {
        override fun getAdjustedDefault() = LocaleList(Locale.FRANCE)
    }

    @Test
    fun theStoredPreferenceLeadsTheContentLanguagesUntilItIsCleared() {
        val owners = OwnerRepository(UnconfinedDispatchers, database, scheduler)
        owners.saveOwner(InMemoryOwnerSources.sampleOwner())
        val preferences = PreferredLanguageLocalDataSourceImpl(database, scheduler)
        database.getQueries().insert(PreferredLanguageEntity("a1", "de-AT"))

        val repository = LanguageRepository(owners, preferences, device)
        idle()
        assertEquals("de-AT", preferences.getPreferredLanguage("a1")?.languageTag)
        assertEquals(listOf("de-AT", "en"), repository.languages.map { it.languageTag }.take(2))

        database.getQueries().insert(PreferredLanguageEntity("a1", "it"))
        idle()
        assertEquals(listOf("it", "en"), repository.languages.map { it.languageTag }.take(2))

        preferences.clear()
        idle()
        assertNull(preferences.getPreferredLanguage("a1"))
        assertEquals(listOf("en", "fr"), repository.languages.map { it.languageTag }.take(2))
    }

    /** Lets the disk queue map the rows and the main looper take what it posts, as the app runs them. */
    private fun idle() = repeat(50) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
