/*
 * Fills three fields of a MicrosoftBroadcastReceiver through separate static setters, each a plain
 * assignment with no null check. Because every setter writes a different field, they can run in
 * any order.
 */
package app.auth.inject;

import app.account2.OwnerUseCase;
import app.account2.IdentityProviderTypeLocalDataSource;

import com.calvinor.android.features.authentication.AuthRepository;
import com.calvinor.android.features.authentication.MicrosoftBroadcastReceiver;

public abstract class MicrosoftBroadcastReceiverFieldInjector {
    public static void injectRepository(MicrosoftBroadcastReceiver microsoftBroadcastReceiver, IdentityProviderTypeLocalDataSource sessionStore) {
        microsoftBroadcastReceiver.identityProviderTypeLocalDataSource = sessionStore;
    }

    /**
     * The setter names do not match the fields: injectEventHandler sets microsoftSignInDataSource,
     * and injectLogger sets ownerUseCase.
     */
    public static void injectEventHandler(MicrosoftBroadcastReceiver microsoftBroadcastReceiver, AuthRepository authRepository) {
        microsoftBroadcastReceiver.microsoftSignInDataSource = authRepository;
    }

    public static void injectLogger(MicrosoftBroadcastReceiver microsoftBroadcastReceiver, OwnerUseCase ownerUseCase) {
        microsoftBroadcastReceiver.ownerUseCase = ownerUseCase;
    }
}
