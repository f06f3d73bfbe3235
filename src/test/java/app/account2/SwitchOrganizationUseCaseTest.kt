/*
 * Runs SwitchOrganizationUseCase under Robolectric and then checks what each store holds. It uses
 * in-memory owner and token sources, the device account store, a config repository over the app's
 * database, and fakes for notifications and identity providers. The switch helper builds the use
 * case for one owner and token, runs it on the test thread, and reports whether onSuccess fired.
 * The single test depends on its call order: the mismatched switch runs first, against empty
 * stores. Its null checks therefore prove nothing was written before the matching switch fills
 * every store.
 */
package app.account2

import app.auth.AdminPermissions
import app.auth.IdentityProvider
import app.auth.LoginMethod
import app.auth.OrganizationToken
import app.auth.Owner
import app.auth.OwnerAccount
import app.auth.OwnerOrganization
import app.account.AccountManagerStore
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.database6.Database
import app.database7.createDatabase
import app.helpers.unused
import app.owner2.OwnerRepositoryImpl
import app.search3.ConfigRepositoryImpl
import kotlinx.coroutines.runBlocking
import notification.usecase.NotificationLocalDataSourceLegacy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import usecase.UseCase

/** Switching the organisation stores the owner, its token, the account name (as the device account) and the owner context, or nothing when they disagree. */
@RunWith(RobolectricTestRunner::class)
class SwitchOrganizationUseCaseTest {
    private val sources = InMemoryOwnerSources()
    /** The owner context as the graph keeps it (ServicesImpl's notificationService), over the app's database. */
    private val contexts = ConfigRepositoryImpl(
        createDatabase(AndroidSqliteDriver(Database.schema(), RuntimeEnvironment.getApplication(), null)),
    )
    /**
     * Only the fake's setNotificationEnabled writes this. It starts false, so the final assertTrue
     * proves the switch turned notifications on.
     */
    private var notificationsEnabled = false

    private val accounts = AccountManagerStore(RuntimeEnvironment.getApplication())
    /**
     * Reads and writes go through notificationsEnabled, so the test can observe the use case's
     * call. clearNotifications does nothing.
     */
    private val notifications = object : NotificationLocalDataSourceLegacy {
        override val isNotificationEnabled get() = notificationsEnabled
        override fun clearNotifications() {}
        override fun setNotificationEnabled(enabled: Boolean) {
            notificationsEnabled = enabled
        }
    }
    /**
     * Ignores saves and always answers with no login method, so the switch runs with no provider
     * stored.
     */
    private val providers = object : IdentityProviderTypeLocalDataSource {
        override fun clear() {}
        override fun saveProvider(provider: IdentityProvider) {}
        override fun getProvider(): LoginMethod? = null
    }
    /**
     * Shares contexts with the test, so the owner context this repository saves is what
     * contexts.load() reads back at the end.
     */
    private val ownerRepository = OwnerRepositoryImpl(contexts, unused())

    /**
     * Every call builds the same account and varies only the organization id. The two switches
     * therefore differ only in whether that id matches the token's organization id.
     */
    private fun owner(organizationId: String) = Owner(
        OwnerAccount(
            "a1", null, false, "ada@example.org", true, false,
            "Ada", "Ada Lovelace", "Lovelace", "en", true, null, emptyList<Any>(),
        ),
        OwnerOrganization(
            organizationId, null, null, "http://localhost", null, null, emptyList<Any>(), false, null, null,
            null, "Org Two", "org-two", emptyList<Any>(), emptyList<Any>(), null,
        ),
        AdminPermissions(false, true),
    )

    /**
     * Returns false both when onError fires and when neither callback fires. An exception thrown
     * inside run() reaches the caller instead.
     */
    private fun switch(owner: Owner, token: OrganizationToken): Boolean {
        var succeeded = false
        val useCase = SwitchOrganizationUseCase(
            SwitchOrganizationUseCase.RequestValues(token, null, owner),
            accounts, sources.tokens, sources.owners, notifications, providers, ownerRepository,
        )
        useCase.callback = object : UseCase.Callback<SwitchOrganizationUseCase.EmptyResponse> {
            override fun onSuccess(response: SwitchOrganizationUseCase.EmptyResponse) {
                succeeded = true
            }

            override fun onError(error: String) {}
        }
        // run() is called directly on the test thread, so by the time it returns the callback has
        // fired or an exception has been thrown.
        useCase.run()
        return succeeded
    }

    @Test
    fun switchStoresTheChosenOrganizationAndRefusesAMismatchedToken() {
        val token = OrganizationToken("http://localhost", null, null, "o2", "Org Two", "org-two", "refresh-2", "jwt-2")

        // The owner's organization o1 differs from the token's o2. runCatching keeps the
        // IllegalStateException, so the checks that follow can show the owner, token and account
        // stores still empty.
        val mismatch = runCatching { switch(owner("o1"), token) }
        assertTrue(mismatch.exceptionOrNull() is IllegalStateException)
        assertNull(sources.owners.getOwner())
        assertNull(sources.tokens.organizationToken)
        assertNull(accounts.accountId())

        val owner = owner("o2")
        assertTrue(switch(owner, token))
        assertEquals(owner, sources.owners.getOwner())
        assertEquals(token, sources.tokens.organizationToken)
        // The device account takes the owner's full name, "Ada Lovelace", rather than the email or
        // the account id.
        assertEquals("Ada Lovelace", accounts.accountId())
        assertTrue(notificationsEnabled)
        // load suspends, hence runBlocking. The !! fails the test if no owner context was stored.
        val context = runBlocking { contexts.load() }!!
        assertEquals("o2", context.organization.id)
        assertTrue(context.adminPermissions.siteAdmin)
    }
}
