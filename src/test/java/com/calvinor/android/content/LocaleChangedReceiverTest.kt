/*
 * Calls the locale receiver's onReceive directly. Its four fields are injected by an anonymous
 * LocaleChangedReceiverInjector that init puts on the application. Language refreshes and device
 * registrations are counted through anonymous fakes, and the real NotificationManager is read for
 * the post channel. The channel adapter wraps a NotificationChannelManager over the same owner
 * source the receiver reads. Saving an owner in a test is therefore what lets both the channels
 * and the permission use case act. A second test checks the receiver with no owner and with an
 * action other than a locale change.
 */
package com.calvinor.android.content

import android.app.NotificationManager
import android.content.Intent
import app.account2.InMemoryOwnerSources
import app.auth.AdminPermissions
import app.auth.Owner
import app.auth.OwnerAccount
import app.auth.OwnerOrganization
import app.base.InjectingApplication
import app.base2.AndroidNotificationController
import app.helpers.LanguageCode
import app.helpers.LanguageProvider
import app.helpers.permissionUseCase
import app.links.LocaleChangedReceiverFieldInjector
import app.links.LocaleChangedReceiverInjector
import app.notification.NotificationChannelAdapter
import app.state2.Toggleable
import com.calvinor.android.features.notification.model.ChannelType
import java.util.Locale
import notification.usecase.NotificationRegistrationDataSource
import notifications.NotificationChannelManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Job 68, the locale receiver: a changed device locale rebuilds the app's languages, and for a
 * signed-in owner the notification channels (named in the new language) and, with the notification
 * permission granted, the device's push registration.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class LocaleChangedReceiverTest {

    private val app = RuntimeEnvironment.getApplication() as InjectingApplication
    /**
     * This owner is saved only by the tests themselves. Until then the owner source holds none,
     * which is the case the second test checks first.
     */
    private val owner = Owner(
        OwnerAccount("a1", null, false, "ada@example.org", true, false, "Ada", "Ada Lovelace", "Lovelace", "en", true, null, emptyList<Any>()),
        OwnerOrganization(
            "o1", null, null, "http://localhost", null, null, emptyList<Any>(), false, null, null,
            null, "Org One", "org-one", emptyList<Any>(), emptyList<Any>(), null,
        ),
        AdminPermissions(false, false),
    )
    /**
     * Only a token is given, so each test starts with no owner saved.
     */
    private val sources = InMemoryOwnerSources(token = InMemoryOwnerSources.sampleToken())
    /**
     * Incremented by refresh() on the languages fake; each test asserts how many times the
     * receiver refreshed.
     */
    private var refreshes = 0
    private val languages = object : LanguageProvider {
        override val languages = emptyList<LanguageCode>()
        // defaultLanguage throws, so any receiver path that reads it fails the test with
        // UnsupportedOperationException.
        override val defaultLanguage get() = throw UnsupportedOperationException()
        override val locales = emptyList<Locale>()
        override val expandedLocaleLanguages = emptyList<LanguageCode>()
        override val availableLocales = emptyList<Locale>()
        override fun refresh() {
            refreshes++
        }
    }
    private var registrations = 0
    /**
     * Built once per test instance over the shared sources. Each register() call bumps the
     * registrations counter.
     */
    private val permissions = permissionUseCase(app, sources.owners, sources.tokens, object : NotificationRegistrationDataSource { override fun register() { registrations++ } })
    /**
     * A Toggleable whose start and stop do nothing; it is passed as the channel manager's last
     * argument.
     */
    private val idle = object : Toggleable {
        override fun start() = Unit
        override fun stop() = Unit
    }
    /**
     * The adapter's manager reads sources.owners, the same source the receiver is given, so the
     * channels follow the owner the test saves.
     */
    private val channels = NotificationChannelAdapter(
        NotificationChannelManager(sources.owners, AppPreferences(app), app, AndroidNotificationController(app), idle)
    )
    private val system = app.getSystemService(NotificationManager::class.java)!!

    /**
     * init runs when JUnit constructs the instance, which happens anew for each test method. Every
     * receiver built in a test gets these instances, and both counters start at zero.
     */
    init {
        app.injector = object : LocaleChangedReceiverInjector {
            override fun injectMembers(receiver: LocaleChangedReceiver) {
                // All four fields are set on every receiver, including the language provider whose
                // defaultLanguage throws.
                LocaleChangedReceiverFieldInjector.injectLanguageProvider(receiver, languages)
                LocaleChangedReceiverFieldInjector.injectOwnerLocalDataSource(receiver, sources.owners)
                LocaleChangedReceiverFieldInjector.injectPermissionUseCase(receiver, permissions)
                LocaleChangedReceiverFieldInjector.injectNotificationChannelDataSource(receiver, channels)
            }
        }
    }

    @Test
    fun aSignedInOwnerGetsLanguagesChannelsAndPermissionsRenewed() {
        sources.owners.saveOwner(owner)

        // The receiver is built directly and called with a locale-changed intent; no broadcast is
        // sent.
        LocaleChangedReceiver().onReceive(app, Intent(Intent.ACTION_LOCALE_CHANGED))

        assertEquals(1, refreshes)
        assertNotNull(system.getNotificationChannel(ChannelType.POST.id))
        assertEquals(1, registrations)
    }

    @Test
    fun withoutOwnerOnlyTheLanguagesAndForAnotherActionNothing() {
        LocaleChangedReceiver().onReceive(app, Intent(Intent.ACTION_LOCALE_CHANGED))
        assertEquals(1, refreshes)
        assertNull(system.getNotificationChannel(ChannelType.POST.id))
        assertEquals(0, registrations)

        sources.owners.saveOwner(owner)
        // An owner is saved now, yet a time-zone intent leaves both counters unchanged. The
        // receiver must check the action before refreshing or registering.
        LocaleChangedReceiver().onReceive(app, Intent(Intent.ACTION_TIMEZONE_CHANGED))
        assertEquals(1, refreshes)
        assertEquals(0, registrations)
    }
}
