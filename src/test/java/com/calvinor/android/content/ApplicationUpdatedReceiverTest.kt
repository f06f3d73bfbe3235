/*
 * Replaces the application's injector so that each ApplicationUpdatedReceiver gets these
 * preferences, the owner source, a HighlightableFeatureController over a recording
 * ScreenController, and a counting WorkScheduler. The tests then call onReceive directly.
 * Afterwards they read back the highlighted sections, the cancelWork count and the stored previous
 * version.
 */
package com.calvinor.android.content

import android.content.Intent
import app.account2.InMemoryOwnerSources
import app.account2.WorkScheduler
import app.base.InjectingApplication
import app.customer.AppSection
import app.customer.Highlight
import app.feature3.HighlightableFeatureController
import app.feature3.ScreenController
import app.links.ApplicationUpdatedReceiverFieldInjector
import app.links.ApplicationUpdatedReceiverInjector
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import usecase.DatabaseTaskHandler

/**
 * Job 68, the app-update receiver: after the app is replaced, the features added since the stored
 * version are highlighted, the migrations from that version run, and the new version is stored.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class ApplicationUpdatedReceiverTest {

    private val app = RuntimeEnvironment.getApplication() as InjectingApplication
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner())
    private val preferences = AppPreferences(app)
    private val highlighted = mutableListOf<AppSection>()
    private var cancelled = 0
    /**
     * resolveState reports NotHighlighted for every section, so each Highlighted state recorded
     * comes from the receiver's update.
     */
    private val screens = object : ScreenController {
        override fun dismiss() = Unit
        override fun show(callback: (AppSection) -> Unit) = Unit
        override fun hide(callback: (AppSection) -> Unit) = Unit
        override fun resolveState(section: AppSection) = Highlight.NotHighlighted
        // Only Highlighted states are kept, in the order they are applied.
        override fun applyState(section: AppSection, state: Highlight) {
            if (state == Highlight.Highlighted) highlighted += section
        }
    }
    private val work = object : WorkScheduler {
        override fun scheduleRefreshToken() = Unit
        override fun scheduleRefreshOwner() = Unit
        override fun enqueueRefreshOwnerOnce() = Unit
        override fun scheduleRefreshCoreMobileConfiguration() = Unit
        override fun scheduleRefreshMobileConfiguration() = Unit
        // Counted so the tests can tell which update path ran: 0 for an update from 5001, 1 with
        // no stored version.
        override fun cancelWork() {
            cancelled++
        }
    }

    /**
     * Runs for each test instance, before that test calls onReceive.
     */
    init {
        val features = HighlightableFeatureController(sources.owners, screens, DatabaseTaskHandler { it.run() })
        app.injector = object : ApplicationUpdatedReceiverInjector {
            override fun injectMembers(receiver: ApplicationUpdatedReceiver) {
                ApplicationUpdatedReceiverFieldInjector.injectAppPreferences(receiver, preferences)
                ApplicationUpdatedReceiverFieldInjector.injectOwnerLocalDataSource(receiver, sources.owners)
                ApplicationUpdatedReceiverFieldInjector.injectHighlightableFeatureUseCase(receiver, features)
                ApplicationUpdatedReceiverFieldInjector.injectAuthenticationWorkerDataSource(receiver, work)
            }
        }
    }

    /**
     * -1 is the default and means no version is stored.
     */
    private fun storedVersion() = preferences.getInt(AppPreferences.PreferenceKeys.previousAppVersionKey, -1)

    @Test
    fun anUpdateFromAStoredVersionHighlightsTheNewerFeaturesAndStoresTheNewVersion() {
        // From 5001, the update highlights LEARNING and then HOMEPAGE, cancels nothing and stores
        // 6507.
        preferences.edit().putInt(AppPreferences.PreferenceKeys.previousAppVersionKey, 5001).commit()

        ApplicationUpdatedReceiver().onReceive(app, Intent(Intent.ACTION_MY_PACKAGE_REPLACED))

        assertEquals(listOf(AppSection.LEARNING, AppSection.HOMEPAGE), highlighted)
        assertEquals(0, cancelled)
        assertEquals(6507, storedVersion())
    }

    @Test
    fun withoutAStoredVersionEveryMigrationRunsAndAnotherActionDoesNothing() {
        // BOOT_COMPLETED changes nothing: no version is stored and no work is cancelled.
        ApplicationUpdatedReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(-1, storedVersion())
        assertEquals(0, cancelled)

        ApplicationUpdatedReceiver().onReceive(app, Intent(Intent.ACTION_MY_PACKAGE_REPLACED))

        assertEquals(1, cancelled)
        // With no stored version, every AppSection is highlighted in declaration order and work is
        // cancelled once.
        assertEquals(AppSection.values().toList(), highlighted)
        assertEquals(6507, storedVersion())
    }
}
