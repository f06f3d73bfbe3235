/*
 * Singleton with a private constructor; INSTANCE is its only instance, and it adds no members.
 */
package app.auth3;

public final class AuthenticatedComponentImpl implements AuthenticatedComponent {
    public static final AuthenticatedComponentImpl INSTANCE = new AuthenticatedComponentImpl();

    private AuthenticatedComponentImpl() {
    }
}
