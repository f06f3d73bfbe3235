package app.identity;

import tasks.Action;

/**
 * Both calls return an Action rather than the value itself.
 */
public interface IdentityProvider {
    Action fetchToken(boolean forceRefresh);

    Action getId();
}
