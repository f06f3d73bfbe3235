package app.account2

import app.auth.LoginMethod
import app.database.cleanup.DatabaseCleaner
import app.feature3.RemoteDataSource
import app.feature3.ScreenController
import app.helpers.RootCheckResult
import app.helpers.RootChecker
import app.messaging.ChatCacheStore
import com.calvinor.android.features.authentication.AuthRepository
import com.calvinor.android.features.authentication.AuthRepository.CurrentAccountResult
import language.PreferredLanguageLocalDataSource
import permission.PermissionType
import notifications.PermissionDataSource
import notification.usecase.NotificationChannelDataSource
import notification.usecase.NotificationLocalDataSourceLegacy
import saveditem.SavedItemLocalDataSource

/**
 * Decides whether a sign-out keeps the current session's local data or wipes it.
 */
class SignOutImpl(
    private val rootLocalDataSource: RootChecker,
    private val tokenLocalDataSource: OrganizationTokenLocalDataSource,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val accountLocalDataSource: AccountLocalDataSource,
    private val microsoftSignInDataSource: AuthRepository,
    private val identityProviderTypeLocalDataSource: IdentityProviderTypeLocalDataSource,
    private val accountPreferencesDataSource: AccountPreferencesDataSource,
    private val notificationChannelDataSource: NotificationChannelDataSource,
    private val localisationLocalDataSource: OrganizationLocalisationLocalDataSource,
    private val highlightableFeatureLocalDataSource: ScreenController,
    private val calviNorLocalDataSource: CalviNorLocalDataSource,
    private val mobileConfigurationLocalDataSource: RemoteDataSource,
    private val notificationLocalDataSourceLegacy: NotificationLocalDataSourceLegacy,
    private val contentProviderDataSource: LocalPreferences,
    private val refreshResolverDataSource: CacheClearer,
    private val historyLocalDataSource: ChatCacheStore,
    private val preferredLanguageLocalDataSource: PreferredLanguageLocalDataSource,
    private val productSignInManager: ChatConnectionPort,
    private val savedItemLocalDataSource: SavedItemLocalDataSource,
    private val signOutUseCases: DatabaseCleaner,
    private val permissionDataSource: PermissionDataSource
) : ScreenState {

    override suspend fun signOut(): SessionResult {
        // If the root check fails, sign out stops with an error
        val rootCheckResult = rootLocalDataSource.check()
        if (rootCheckResult is RootCheckResult.Failure) {
            return SessionResult.Error(rootCheckResult.message)
        }

        // Read before any clearing, because the same-account check compares these stored values.
        val oldToken = tokenLocalDataSource.organizationToken
        val oldOwner = ownerLocalDataSource.getOwner()
        val oldAccountId = accountLocalDataSource.accountId()

        // if we are in microsoft and if shared device is on, we check if we have a current account or not
        val isMAppsMicrosoftMode = microsoftSignInDataSource.isSharedDevice() && identityProviderTypeLocalDataSource.getProvider() == LoginMethod.MICROSOFT

        // Outside shared-device Microsoft mode the account is assumed present. An account error
        // still counts as present; only a changed or no account forces a wipe.
        val hasCurrentAccount =
            if (isMAppsMicrosoftMode) {
                when (microsoftSignInDataSource.getCurrentAccount()) {
                    is CurrentAccountResult.AccountChanged, CurrentAccountResult.NoAccount -> false
                    is CurrentAccountResult.AccountLoaded, is CurrentAccountResult.Error -> true
                }
            } else {
                true
            }

        // Same account needs a stored token, owner and account id, with the token's organization
        // matching the owner's.
        val isSameAccount = oldToken != null &&
                oldOwner != null && hasCurrentAccount &&
                oldToken.organizationId == oldOwner.organizationInfo.id &&
                oldAccountId != null

        // Only true for the same account, so a wiped session never reports accepted terms.
        val userHasAcceptedTcu = isSameAccount && oldOwner?.hasAcceptedTerms == true

        // Clean local data only if there is no existing account
        if (!isSameAccount) {
            // Clean accounts data
            ownerLocalDataSource.getOwner()?.also { owner ->
                accountPreferencesDataSource.clear(owner.currentAccount.id)
            }

            // Clear notification channels
            notificationChannelDataSource.deleteChannels()

            // Clean previous token, localisation, owner and account
            tokenLocalDataSource.clear()
            localisationLocalDataSource.clearLocalisation()
            // The owner is read above, before this clear, so its account preferences can still be
            // found and removed.
            ownerLocalDataSource.clear()
            accountLocalDataSource.clear()

            // Highlightable features
            highlightableFeatureLocalDataSource.dismiss()

            // App local data and cache
            calviNorLocalDataSource.clearAll()
            calviNorLocalDataSource.clearImageCaches()

            // Mobile configuration
            mobileConfigurationLocalDataSource.clear()

            // Notification
            notificationLocalDataSourceLegacy.clearNotifications()

            // Content provider datasource
            contentProviderDataSource.clear()

            // Refresh resolver
            refreshResolverDataSource.clear()

            // History
            historyLocalDataSource.clear()

            // Clear preferred language
            preferredLanguageLocalDataSource.clear()

            // Disconnect product sign-in manager
            productSignInManager.disconnect()

            // Clear SavedItem data
            savedItemLocalDataSource.clear()

            // Runs last, after every other store is cleared and the sign-in manager is
            // disconnected.
            signOutUseCases.clearDatabase()
        } else if (permissionDataSource.isGranted(PermissionType.NOTIFICATION)) {
            // Refresh notification channels when notifications are permitted
            notificationChannelDataSource.createChannels()
        }

        // For the same account the first flag is true and local data is kept.
        return SessionResult.Data(isSameAccount, userHasAcceptedTcu)
    }
}
