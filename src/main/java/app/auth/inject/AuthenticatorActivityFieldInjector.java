/*
 * Assigns dependencies straight into four fields of an AuthenticatorActivity, one static setter
 * per field. Each setter only stores its argument, with no null check, so a null is kept as is and
 * a repeated call keeps the last value. The setters touch separate fields, so they can run in any
 * order.
 */
package app.auth.inject;

import app.account.OrganizationPreferences;
import app.deeplink2.LinkResolver;
import app.links.AppIntents;

import com.calvinor.android.features.authentication.AuthenticatorActivity;
import com.calvinor.android.features.authentication.MicrosoftClientUseCase;

public abstract class AuthenticatorActivityFieldInjector {
    public static void injectListener(AuthenticatorActivity authenticatorActivity, LinkResolver linkResolver) {
        authenticatorActivity.linkResolver = linkResolver;
    }

    public static void injectNavigator(AuthenticatorActivity authenticatorActivity, AppIntents appIntents) {
        authenticatorActivity.appIntents = appIntents;
    }

    /**
     * This fills microsoftClientUseCase; organizationPreferences is filled by injectCredentials
     * below.
     */
    public static void injectPreferences(AuthenticatorActivity authenticatorActivity, MicrosoftClientUseCase microsoftClientUseCase) {
        authenticatorActivity.microsoftClientUseCase = microsoftClientUseCase;
    }

    public static void injectCredentials(AuthenticatorActivity authenticatorActivity, OrganizationPreferences organizationPreferences) {
        authenticatorActivity.organizationPreferences = organizationPreferences;
    }
}
