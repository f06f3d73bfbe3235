/*
 * Lists the account providers that AccountTypeMapper produces from an API account type.
 */
package app.customer;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AccountProvider {
    GOOGLE,
    MICROSOFT,
    EXTERNAL;
    private static final EnumEntries<AccountProvider> providerCache = EnumEntriesKt.enumEntries(values());
}
