/*
 * Enumerates the seven login methods and keeps them, in declaration order, as a Kotlin EnumEntries
 * list.
 */
package app.auth;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LoginMethod {
    GOOGLE,
    MICROSOFT,
    OKTA,
    OKTA_SDK,
    SAML,
    EMAIL,
    OTP;

    private static final EnumEntries<LoginMethod> lookup = EnumEntriesKt.enumEntries(values());
}
