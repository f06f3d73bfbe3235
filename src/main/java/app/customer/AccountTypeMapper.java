/*
 * Converts the HTTP model's account type into the app's AccountProvider by matching the constants
 * one to one.
 */
package app.customer;

import com.calvinor.android.http.model.ApiAccountType;

import kotlin.NoWhenBranchMatchedException;

public abstract class AccountTypeMapper {
    public static final AccountProvider toAccountProvider(ApiAccountType toAccountProvider) {
        AccountProvider accountProvider;
        // A null input gives a null result instead of throwing, so callers must handle a null
        // provider.
        if (toAccountProvider == null) {
            accountProvider = null;
        } else {
            switch (toAccountProvider) {
                case EXTERNAL:
                    accountProvider = AccountProvider.EXTERNAL;
                    break;
                case GOOGLE:
                    accountProvider = AccountProvider.GOOGLE;
                    break;
                case MICROSOFT:
                    accountProvider = AccountProvider.MICROSOFT;
                    break;
                // Reached for any ApiAccountType constant not listed above, and it then throws
                // Kotlin's NoWhenBranchMatchedException.
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
        return accountProvider;
    }
}
