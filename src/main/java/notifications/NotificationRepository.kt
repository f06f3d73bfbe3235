package notifications

import app.account2.AccountPreferencesDataSource
import app.account2.OwnerLocalDataSource
import app.helpers.DispatcherProvider
import notification.usecase.NotificationChannelDataSource
import notification.usecase.NotificationRegistrationDataSource

/**
 * Built by NotificationModule from what it holds; nothing calls its members yet.
 */
class NotificationRepository(
    private val dispatcherProvider: DispatcherProvider,
    private val permissionDataSource: PermissionDataSource,
    private val notificationChannelDataSource: NotificationChannelDataSource,
    private val notificationRegistrationDataSource: NotificationRegistrationDataSource,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val accountPreferencesDataSource: AccountPreferencesDataSource,
)
