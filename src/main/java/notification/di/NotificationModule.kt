/*
 * Provider methods build the notification permission data source and the NotificationRepository
 * from dependencies passed in by the caller. The permission data source one method returns can be
 * passed into the other to build the repository.
 */
package notification.di

import app.helpers.DispatcherProvider
import app.account2.AccountPreferencesDataSource
import app.account2.OwnerLocalDataSource
import app.base2.NotificationChannelHelper
import permissions.PermissionDataSourceImpl
import notifications.NotificationRepository
import notifications.PermissionDataSource
import notification.usecase.NotificationChannelDataSource
import notification.usecase.NotificationRegistrationDataSource

class NotificationModule {
    /**
     * Wraps the channel helper in PermissionDataSourceImpl, but the return type exposes only the
     * PermissionDataSource interface.
     */
    fun providePermissionDataSource(
        notificationManager: NotificationChannelHelper
    ): PermissionDataSource = PermissionDataSourceImpl(notificationManager)

    /**
     * Arguments are passed to the constructor by position, so their order must match the order of
     * the NotificationRepository constructor's parameters. Any change to that constructor needs
     * the same change here.
     */
    fun provideNotificationRepository(
        dispatcherProvider: DispatcherProvider,
        permissionDataSource: PermissionDataSource,
        notificationChannelDataSource: NotificationChannelDataSource,
        notificationRegistrationDataSource: NotificationRegistrationDataSource,
        ownerLocalDataSource: OwnerLocalDataSource,
        accountPreferencesDataSource: AccountPreferencesDataSource
    ): NotificationRepository = NotificationRepository(
        dispatcherProvider,
        permissionDataSource,
        notificationChannelDataSource,
        notificationRegistrationDataSource,
        ownerLocalDataSource,
        accountPreferencesDataSource
    )
}
