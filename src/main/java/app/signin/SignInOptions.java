/*
 * Immutable set of nine sign-in settings: four boolean flags, three nullable Strings and two
 * nullable Long times. The constructor is private and this class calls it once, for
 * DEFAULT_OPTIONS, so that constant is the one instance it creates. equals and hashCode cover the
 * same nine fields, so equal options hash alike.
 */
package app.signin;

import internal.ObjectUtils;

/**
 * Options for the sign-in client.
 */
public final class SignInOptions implements com.google.android.gms.common.api.a_2.d_2 {
    /**
     * {@link SignInOptions} with every flag off and every value unset.
     */
    public static final SignInOptions DEFAULT_OPTIONS =
            new SignInOptions(false, false, null, false, null, null, false, null, null);

    private final boolean requestEmail;
    private final boolean requestProfile;

    private final String accountName;

    private final boolean forceCodeForRefreshToken;
    private final boolean requestIdToken;

    private final String serverClientId;

    private final String hostedDomain;

    private final Long expirationTime;

    private final Long sessionTime;

    /**
     * Parameter order differs from field order: requestIdToken comes seventh, after hostedDomain.
     * DEFAULT_OPTIONS therefore passes its seventh argument, false, to that flag and its last two
     * nulls to expirationTime and sessionTime.
     */
    private SignInOptions(boolean requestEmail, boolean requestProfile, String accountName,
                          boolean forceCodeForRefreshToken, String serverClientId,
                          String hostedDomain, boolean requestIdToken,
                          Long expirationTime, Long sessionTime) {
        this.requestEmail = requestEmail;
        this.requestProfile = requestProfile;
        this.accountName = accountName;
        this.forceCodeForRefreshToken = forceCodeForRefreshToken;
        this.requestIdToken = requestIdToken;
        this.serverClientId = serverClientId;
        this.hostedDomain = hostedDomain;
        this.expirationTime = expirationTime;
        this.sessionTime = sessionTime;
    }

    @Override
    public boolean equals(Object that) {
        if (that == this) {
            return true;
        }
        if (!(that instanceof SignInOptions)) {
            return false;
        }

        SignInOptions options = ((SignInOptions) that);
        // The four booleans are compared with ==, while the five object fields go through
        // ObjectUtils.equal. The first mismatch ends the chain early.
        return (requestEmail == options.requestEmail)
                && (requestProfile == options.requestProfile)
                && ObjectUtils.equal(accountName, options.accountName)
                && (forceCodeForRefreshToken == options.forceCodeForRefreshToken)
                && (requestIdToken == options.requestIdToken)
                && ObjectUtils.equal(serverClientId, options.serverClientId)
                && ObjectUtils.equal(hostedDomain, options.hostedDomain)
                && ObjectUtils.equal(expirationTime, options.expirationTime)
                && ObjectUtils.equal(sessionTime, options.sessionTime);
    }

    @Override
    public int hashCode() {
        // Boxes all nine fields into one array, in the same order as equals. A field added to one
        // of these methods must be added to the other too, so that equal options keep hashing
        // alike.
        return ObjectUtils.hash(new Object[] {
                requestEmail,
                requestProfile,
                accountName,
                forceCodeForRefreshToken,
                requestIdToken,
                serverClientId,
                hostedDomain,
                expirationTime,
                sessionTime});
    }
}
