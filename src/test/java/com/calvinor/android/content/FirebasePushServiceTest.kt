/*
 * Runs the push service's onNewToken twice over in-memory owner sources and checks the result of
 * each call. The inner Graph plays every role the service component manager asks for: builder
 * entry point, builder, component and injector. Once it is set as the application's injector,
 * creating the service injects a permission use case built over the test's own sources and a
 * counting registration source. A token that arrives with no saved owner must leave the counter at
 * zero and create no post channel. The same call after an owner is saved must register once and
 * create the channel.
 */
package com.calvinor.android.content

import android.app.NotificationManager
import android.app.Service
import app.account2.InMemoryOwnerSources
import app.base.InjectingApplication
import app.helpers.permissionUseCase
import app.links.FirebasePushServiceFieldInjector
import app.links.FirebasePushServiceInjector
import com.calvinor.android.features.notification.model.ChannelType
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponent
import notification.usecase.NotificationRegistrationDataSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The push service's new token: the service, injected through the application's service
 * component, has the permission use case register the device again and create the channels, for a
 * signed-in owner who lets the app post notifications.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class FirebasePushServiceTest {

    private val app = RuntimeEnvironment.getApplication() as InjectingApplication
    /**
     * Only a token is passed here and the owner is left out, so the first onNewToken runs with no
     * owner saved.
     */
    private val sources = InMemoryOwnerSources(token = InMemoryOwnerSources.sampleToken())
    /**
     * Each register() call on the anonymous data source adds one, so the asserted 0 and then 1
     * mean exactly one registration across both tokens.
     */
    private var registrations = 0
    /**
     * The real NotificationManager is read to find out whether the post channel exists; the !!
     * fails the test at construction if no manager is returned.
     */
    private val system = app.getSystemService(NotificationManager::class.java)!!

    /** The graph down to the service component, which injects the permission use case as the component does. */
    private inner class Graph : GeneratedComponent, ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        ServiceComponentBuilder, ServiceComponent, FirebasePushServiceInjector {
        /**
         * Each builder step returns this, so whichever step of the chain the manager calls ends at
         * this same object.
         */
        override fun serviceComponentBuilder() = this
        /**
         * The service argument is ignored, so every service gets this one graph.
         */
        override fun service(service: Service) = this
        override fun build() = this
        /**
         * A new permission use case is built on each injection, but always over the same sources
         * and the same counter. Being an inner class is what lets Graph reach them.
         */
        override fun injectMembers(firebasePushService: FirebasePushService) =
            FirebasePushServiceFieldInjector.injectPermissionUseCase(
                firebasePushService, permissionUseCase(app, sources.owners, sources.tokens, object : NotificationRegistrationDataSource { override fun register() { registrations++ } }),
            )
    }

    @Test
    fun aNewTokenRegistersASignedInOwnersDeviceAgain() {
        // This has to be set before the service is created, because creation is when the service
        // asks the application for its component.
        app.injector = Graph()
        val service = Robolectric.buildService(FirebasePushService::class.java).create().get()

        service.onNewToken("token-1")
        assertEquals(0, registrations)
        assertNull(system.getNotificationChannel(ChannelType.POST.id))

        // Saving an owner is the only state change between the two calls, which is what turns the
        // second token into a registration and a channel.
        sources.owners.saveOwner(InMemoryOwnerSources.sampleOwner())
        service.onNewToken("token-2")
        assertEquals(1, registrations)
        assertNotNull(system.getNotificationChannel(ChannelType.POST.id))
    }
}
