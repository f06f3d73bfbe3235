package app.account

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import app.account2.AccountStore
import app.di3.ResourceIds

class AccountManagerStore(context: Context, private val accountType: String = context.getString(ResourceIds.accountType)) :
    AccountStore {

    private val accountManager: AccountManager = AccountManager.get(context)

    override fun addAccount(identifier: String) {
        val account = Account(identifier, accountType)
        // The returned success flag is ignored, and no password or extras are stored.
        accountManager.addAccountExplicitly(account, null, null)
    }

    override fun getAccountName(): String? {
        val accounts = accountManager.getAccountsByType(accountType)
        // Only the first account of this type is read. Returns null when there is none.
        return accounts.firstOrNull()?.name
    }

    override fun removeAccounts() {
        val accounts = accountManager.getAccountsByType(accountType)
        // Removal is asynchronous with no callback, so accounts may still be listed right after
        // this returns.
        accounts.forEach { account ->
            accountManager.removeAccount(account, null, null, null)
        }
    }
}
