/*
 * Handles queued device registration work. onHandleWork rebuilds the RegistrationRequest from the
 * extras written by RegistrationLauncher, then reads the installation id and the first preferred
 * language. RegisterRequest and GetStreamRequest first get a push token through fetchAuthToken and
 * stop quietly if none comes back. Register sends the token to the device repository, while
 * GetStream passes it to the chat service. Unregister cancels the sync scheduler, then unregisters
 * the installation with the request's token and cell URL.
 */
package com.calvinor.android.features.notification

import android.content.Intent
import device.UserDeviceRepository
import app.helpers.LanguageProvider
import installation.InstallationIdDataSource
import kotlinx.coroutines.runBlocking
import notifications.RegistrationServiceBase
import notifications.SyncScheduler
import notification.usecase.ChatService

private const val INSTALLATION_TYPE = "com.calvinor.android"

class RegistrationService : RegistrationServiceBase() {

    lateinit var userDeviceRepository: UserDeviceRepository
    lateinit var installationIdDataSource: InstallationIdDataSource
    lateinit var languageProvider: LanguageProvider
    lateinit var productNotificationManager: ChatService
    lateinit var messagingProvider: SyncScheduler

    override fun onHandleWork(intent: Intent) {
        val isRegistration = intent.getBooleanExtra(INTENT_EXTRA_IS_REGISTRATION, false)

        // A missing registration flag defaults to false. Such an intent is treated as Unregister
        // and must then carry both the token and the cell URL, or requireNotNull throws.
        val request: RegistrationRequest = when (isRegistration) {
            true -> {
                val isGetStream = intent.getBooleanExtra(INTENT_EXTRA_IS_GET_STREAM, false)
                when (isGetStream) {
                    true -> RegistrationRequest.GetStreamRequest
                    false -> RegistrationRequest.RegisterRequest
                }
            }
            false -> {
                val authToken = requireNotNull(intent.getStringExtra(INTENT_EXTRA_AUTH_TOKEN))
                val cellUrl = requireNotNull(intent.getStringExtra(INTENT_EXTRA_CELL_URL))
                RegistrationRequest.Unregister(authToken, cellUrl)
            }
        }
        val installationId = installationIdDataSource.getInstallationId()
        // first() throws NoSuchElementException if the provider returns no languages.
        val languageCode = languageProvider.languages.first().languageTag

        when (request) {
            RegistrationRequest.RegisterRequest -> {
                val pushToken = fetchAuthToken()
                if (pushToken == null) return
                userDeviceRepository.register(INSTALLATION_TYPE, installationId, languageCode, pushToken)
            }
            is RegistrationRequest.Unregister -> {
                // The scheduler is cancelled before the repository call, so this happens even if
                // unregistering then fails.
                messagingProvider.cancel()
                userDeviceRepository.unregister(installationId, request.token, request.cellUrl)
            }
            RegistrationRequest.GetStreamRequest -> {
                val pushToken = fetchAuthToken()
                if (pushToken == null) return

                productNotificationManager.onTokenChanged(pushToken)
            }
        }
    }

    private fun fetchAuthToken(): String? {
        // runBlocking holds this worker thread until enqueue completes. A null result means there
        // is no token, and the callers then end the work.
        val task = runBlocking { messagingProvider.enqueue() }
        return task ?: return null
    }
}
