/*
 * Feeds owner context and diagnostics to Firebase Crashlytics. observeOwner subscribes forever to
 * owner emissions and stores each one in an observable property. Only a changed owner rewrites the
 * user id and the account and organization keys. The message, exception and call-id methods skip
 * null arguments.
 */
package app.helpers

import app.account2.OwnerLocalDataSource
import androidx.lifecycle.asLiveData
import app.auth.Owner
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.properties.Delegates

object OwnerCrashReporter {

    /**
     * Delegates.observable runs onChange after each assignment. The inequality check uses Owner
     * equality, so a repeated emission of the same owner writes no keys.
     */
    private var lastOwner: Owner? by Delegates.observable<Owner?>(
        initialValue = null,
        onChange = { _, oldValue, newValue ->
            if (oldValue != newValue) {
                // A null owner writes nothing, so keys from the previous owner stay set.
                applyOwner(owner = newValue)
            }
        }
    )

    @JvmStatic
    fun observeOwner(ownerLocalDataSource: OwnerLocalDataSource) {
        // The observer is never removed, so each call adds another subscription.
        ownerLocalDataSource.observeOwner().asLiveData().observeForever { persistOwner(it) }
    }

    private fun persistOwner(owner: Owner?) {
        lastOwner = owner
    }

    private fun applyOwner(owner: Owner?) {
        setCrashlyticsKeys(owner = owner)
    }

    @JvmStatic
    fun logMessage(message: String?) {
        message?.let { FirebaseCrashlytics.getInstance().log(it) }
    }

    @JvmStatic
    fun logException(throwable: Throwable?) {
        throwable?.let { FirebaseCrashlytics.getInstance().recordException(it) }
    }

    @JvmStatic
    fun setLastCallIds(callIds: String?) {
        callIds?.let { FirebaseCrashlytics.getInstance().setCustomKey("last_callIds", it) }
    }

    private fun setCrashlyticsKeys(owner: Owner?) {
        // The account id is read twice: once as the user id and once as a custom key.
        owner?.currentAccount?.id?.let {
            FirebaseCrashlytics.getInstance().setUserId(it)
        }
        owner?.currentAccount?.id?.let {
            FirebaseCrashlytics.getInstance().setCustomKey("key_owner_account_id", it)
        }
        owner?.organizationInfo?.id?.let {
            FirebaseCrashlytics.getInstance().setCustomKey("key_owner_organization_id", it)
        }
    }

    fun setGitSha() {
        // Writes a fixed build identifier string under a custom key. It is not read at runtime.
        FirebaseCrashlytics.getInstance().setCustomKey("calvinor_git_sha", "90664f0b7a237bafb71f132bcaa68f31aca08a94-dirty")
    }
}
