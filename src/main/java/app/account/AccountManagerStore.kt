/*
 * Keeps the account name as an Android system account of one type, read from a string resource
 * unless passed in. Saving adds an account with no password or extras, reading returns the first
 * account of that type, and clearing removes every account of that type.
 */
package app.account

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import app.account2.AccountLocalDataSource
import app.di3.ResourceIds

class AccountManagerStore(context: Context, private val accountType: String = context.getString(ResourceIds.accountType)) :
    AccountLocalDataSource {

    private val accountManager: AccountManager = AccountManager.get(context)

    override fun saveName(name: String) {
        val account = Account(name, accountType)
        accountManager.addAccountExplicitly(account, null, null)
    }

    override fun accountId(): String? {
        val accounts = accountManager.getAccountsByType(accountType)
        // With several accounts of the type, only the first one returned is used; with none, the
        // result is null.
        return accounts.firstOrNull()?.name
    }

    override fun clear() {
        val accounts = accountManager.getAccountsByType(accountType)
        accounts.forEach { account ->
            accountManager.removeAccount(account, null, null, null)
        }
    }
}
