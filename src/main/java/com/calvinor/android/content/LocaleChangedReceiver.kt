/*
 * On a locale-change broadcast, refreshes the language provider. Then, only when an owner is
 * stored, it recreates notification channels and informs the permission use case.
 */
package com.calvinor.android.content

import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import app.account2.OwnerLocalDataSource
import app.helpers.LanguageProvider
import javax.inject.Inject
import permission.PermissionUseCase
import notification.usecase.NotificationChannelDataSource

@AndroidEntryPoint
class LocaleChangedReceiver : HiltLocaleChangedReceiver("tag:") {
    @Inject lateinit var languageProvider: LanguageProvider
    @Inject lateinit var ownerLocalDataSource: OwnerLocalDataSource
    @Inject lateinit var permissionUseCase: PermissionUseCase
    @Inject lateinit var notificationChannelDataSource: NotificationChannelDataSource

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        if (Intent.ACTION_LOCALE_CHANGED == intent.action) {
            // The refresh runs whether or not an owner is stored.
            languageProvider.refresh()
            if (ownerLocalDataSource.getOwner() != null) {
                // Notification channels are reloaded for the new locale.
                notificationChannelDataSource.createChannels()
                // This runs after the channels have been recreated for the new locale.
                permissionUseCase.onLocaleChanged()
            }
        }
    }
}
