package app.auth;

import app.account2.SingleAccountClientProvider;
import com.calvinor.android.features.authentication.AuthRepository;
import com.calvinor.android.features.authentication.MicrosoftAuthenticator;

import dagger.internal.Factory;

/**
 * Dagger factory of the Microsoft sign-in repository: MSAL's sign-in, token and account calls over
 * the single-account client that ProvidersModule.provideClient gives. A new repository per call.
 */
public abstract class AuthRepositoryFactory implements Factory<AuthRepository> {
    public static AuthRepository create(AuthModule instance, SingleAccountClientProvider clientProvider) {
        return new MicrosoftAuthenticator(clientProvider);
    }
}
